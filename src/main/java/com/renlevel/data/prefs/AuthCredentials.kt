/*
 * Holds a username, password and device identifier as one immutable value.
 */
package com.renlevel.data.prefs

data class AuthCredentials(
    val username: String,
    val password: String,
    val deviceId: String
)
