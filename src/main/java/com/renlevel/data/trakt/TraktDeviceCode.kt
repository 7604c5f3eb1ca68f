package com.renlevel.data.trakt

import com.google.gson.annotations.SerializedName

/** Body of oauth/device/code. */
data class DeviceCodeRequest(
    @SerializedName("client_id") val clientId: String,
)

/** The code the user enters at verificationUrl; poll every interval seconds until expiresIn. */
data class DeviceCodeResponse(
    @SerializedName("device_code") val deviceCode: String,
    @SerializedName("user_code") val userCode: String,
    @SerializedName("verification_url") val verificationUrl: String,
    @SerializedName("expires_in") val expiresIn: Int,
    @SerializedName("interval") val interval: Int,
)

/** Body of oauth/device/token. */
data class DeviceTokenRequest(
    @SerializedName("code") val code: String,
    @SerializedName("client_id") val clientId: String,
    @SerializedName("client_secret") val clientSecret: String,
)

/** An entry of movies/anticipated: how many lists hold the movie. */
data class TraktAnticipatedMovie(
    @SerializedName("list_count") val listCount: Int = 0,
    @SerializedName("movie") val movie: TraktMovie = TraktMovie(),
)
