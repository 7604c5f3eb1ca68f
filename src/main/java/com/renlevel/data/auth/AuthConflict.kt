/*
 * Describes a login conflict and its type, message, credentials, devices, remote IPs and day-pass
 * status.
 */
package com.renlevel.data.auth

import com.renlevel.data.prefs.AuthCredentials

data class AuthConflict(
    val type: AuthConflictType,
    val message: String,
    val credentials: AuthCredentials,
    val devices: List<ConnectedDevice> = emptyList(),
    val remoteIps: List<String> = emptyList(),
    val dayPassStatus: DayPassStatus = DayPassStatus()
)
