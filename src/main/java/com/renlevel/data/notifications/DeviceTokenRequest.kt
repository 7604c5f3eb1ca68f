/*
 * Request that Gson serializes with login, token and deviceInfo, the last under the snake_case key
 * device_info.
 */
package com.renlevel.data.notifications

import com.google.gson.annotations.SerializedName

data class DeviceTokenRequest(

    @SerializedName("login")
    val login: String,

    @SerializedName("token")
    val token: String,

    @SerializedName("device_info")
    val deviceInfo: String
)
