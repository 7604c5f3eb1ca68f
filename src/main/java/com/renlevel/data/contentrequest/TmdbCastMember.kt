package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/**
 * Cast member จาก TMDB
 */
data class TmdbCastMember(
    @SerializedName("name") val name: String,
    @SerializedName("character") val character: String?,
    @SerializedName("profile_path") val profilePath: String?
)
