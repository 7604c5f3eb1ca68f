/*
 * Pairs a movie with a user count read from the user_count JSON key.
 */
package com.renlevel.data.trakt

import com.google.gson.annotations.SerializedName

data class TraktUserCountMovie(
    @SerializedName("user_count") val userCount: Int = 0,
    val movie: TraktMovie = TraktMovie()
)
