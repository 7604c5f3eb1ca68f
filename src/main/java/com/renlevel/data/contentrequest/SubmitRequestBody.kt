package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/**
 * Body สำหรับส่งคำขอใหม่
 *
 * @property tmdbId TMDB id ของหนัง/ซีรี่ย์ที่ต้องการขอ
 */
data class SubmitRequestBody(
    @SerializedName("tmdbId") val tmdbId: Int
)
