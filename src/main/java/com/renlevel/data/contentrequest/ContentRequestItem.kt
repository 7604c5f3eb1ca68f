/*
 * Models one content request read by Gson, which accepts both snake_case and camelCase keys for
 * each multi-word field.
 */
package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

data class ContentRequestItem(
    @SerializedName("id") val id: Int,
    @SerializedName(value = "tmdb_id", alternate = ["tmdbId"]) val tmdbId: Int,
    @SerializedName("status") val status: String?,
    @SerializedName(value = "vote_count", alternate = ["voteCount"]) val voteCount: Int,
    @SerializedName(value = "title_name", alternate = ["titleName"]) val titleName: String?,
    @SerializedName(value = "poster_path", alternate = ["posterPath"]) val posterPath: String?,
)
