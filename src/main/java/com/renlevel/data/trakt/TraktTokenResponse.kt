/*
 * Maps a token reply onto Kotlin fields using Gson SerializedName keys in snake_case, such as
 * access_token.
 */
package com.renlevel.data.trakt

import com.google.gson.annotations.SerializedName

/**
 * Only accessToken has no constructor default; the others fall back to "Bearer", 0 or null.
 */
data class TraktTokenResponse(
    @SerializedName("access_token") val accessToken: String,
    @SerializedName("token_type") val tokenType: String = "Bearer",
    @SerializedName("expires_in") val expiresIn: Long = 0,
    @SerializedName("refresh_token") val refreshToken: String? = null,
    @SerializedName("created_at") val createdAt: Long = 0
)
