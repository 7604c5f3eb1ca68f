/*
 * Gson-serialized body for registering a device, with snake_case JSON keys; channel defaults to
 * "FCM" and deviceInfo to null.
 */
package com.renlevel.data.notifications

import com.google.gson.annotations.SerializedName

data class DeviceRegistrationRequest(
    @field:SerializedName("login")
    val login: String,
    @field:SerializedName("channel")
    val channel: String = "FCM",
    @field:SerializedName("device_id")
    val deviceId: String,
    @field:SerializedName("device_info")
    val deviceInfo: Map<String, Any?>? = null,
)
