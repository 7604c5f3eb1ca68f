/*
 * Holds a key together with its expiry time in milliseconds.
 */
package com.renlevel.ui.navigation

internal data class WarmPlaybackAccessSuccess(
    val key: String,
    val expiresAtMs: Long
)
