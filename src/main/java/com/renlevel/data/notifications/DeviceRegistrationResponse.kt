/*
 * Holds a device registration reply that Gson parses, mapping snake_case JSON keys such as
 * device_id and already_registered onto camelCase properties.
 */
package com.renlevel.data.notifications

import com.google.gson.annotations.SerializedName

data class DeviceRegistrationResponse(

    @SerializedName("success")
    val success: Boolean,

    @SerializedName("channel")
    val channel: String,

    @SerializedName("login")
    val login: String,

    @SerializedName("device_id")
    val deviceId: String,

    @SerializedName("already_registered")
    val alreadyRegistered: Boolean,

    @SerializedName("registered")
    val registered: Boolean,

    @SerializedName("message")
    val message: String
)
