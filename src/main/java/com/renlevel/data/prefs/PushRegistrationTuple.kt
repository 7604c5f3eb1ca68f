/*
 * Groups login, channel and device id; equality compares all three fields.
 */
package com.renlevel.data.prefs

data class PushRegistrationTuple(
    val login: String,
    val channel: String,
    val deviceId: String,
)
