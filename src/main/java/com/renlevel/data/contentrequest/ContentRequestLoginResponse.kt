package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/**
 * Success response from POST `/api/v1/auth/login`.
 * Token key may vary (`token`, `jwt`, `access_token`); we probe those fields.
 */
data class ContentRequestLoginResponse(
    @SerializedName("token") val token: String? = null,
    @SerializedName("jwt") val jwt: String? = null,
    @SerializedName("access_token") val accessToken: String? = null,
    @SerializedName("data") val data: ContentRequestLoginData? = null,
)
