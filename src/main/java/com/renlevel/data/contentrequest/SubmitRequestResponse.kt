package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/**
 * Response ของการส่งคำขอใหม่
 */
data class SubmitRequestResponse(
    @SerializedName("ok") val ok: Boolean,
    @SerializedName("requestId") val requestId: Int,
    @SerializedName("status") val status: String?,
    @SerializedName("voteCount") val voteCount: Int,
    @SerializedName("tmdb") val tmdb: TmdbSummary
)
