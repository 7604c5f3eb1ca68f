/*
 * Pairs a movie with its collected_count, mapped from snake_case JSON.
 */
package com.renlevel.data.trakt

import com.google.gson.annotations.SerializedName

data class TraktCollectedMovie(
    @SerializedName("collected_count") val collectedCount: Int = 0,
    val movie: TraktMovie = TraktMovie()
)
