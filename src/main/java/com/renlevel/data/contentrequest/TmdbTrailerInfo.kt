package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/**
 * ข้อมูลตัวอย่าง (trailer)
 */
data class TmdbTrailerInfo(
    @SerializedName("key") val key: String?,
    @SerializedName("site") val site: String?
)
