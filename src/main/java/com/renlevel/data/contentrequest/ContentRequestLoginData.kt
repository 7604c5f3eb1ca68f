package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/** Optional `data` wrapper on login responses. */
data class ContentRequestLoginData(
    @SerializedName("token") val token: String? = null,
    @SerializedName("jwt") val jwt: String? = null,
    @SerializedName("access_token") val accessToken: String? = null,
)
