package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/**
 * TMDB mini reference ใน SubmitRequestResponse
 */
data class TmdbSummary(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?
)
