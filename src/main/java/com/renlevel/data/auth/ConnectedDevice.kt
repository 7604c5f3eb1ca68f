/*
 * Immutable device record where session id and raw details default to null, and the current-device
 * flag defaults to false.
 */
package com.renlevel.data.auth

data class ConnectedDevice(
    val label: String,
    val sessionId: String? = null,
    val rawDetails: String? = null,
    val isCurrentDevice: Boolean = false
)
