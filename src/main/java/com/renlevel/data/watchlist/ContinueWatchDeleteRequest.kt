/*
 * Gson request body with a required username and optional movie_id and title_id, both null by
 * default.
 */
package com.renlevel.data.watchlist

import com.google.gson.annotations.SerializedName

data class ContinueWatchDeleteRequest(
    @SerializedName("username") val username: String,
    @SerializedName("movie_id") val movieId: Long? = null,
    @SerializedName("title_id") val titleId: Long? = null,
)
