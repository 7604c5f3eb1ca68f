/*
 * Holds one CDN playback session's identifiers, token, heartbeat and playback URLs, plus
 * module-internal credentials and ownership fields.
 */
package com.renlevel.data.cdn

/**
 * recoveryAttempted is false unless a caller sets it, for example through copy().
 */
data class CdnSessionState(
    val deviceId: String,
    val sessionId: String,
    val previousSessionId: String?,
    val filmId: String,
    val movieName: String,
    val sessionToken: String,
    val heartbeatUrl: String,
    val playbackUrl: String,
    val heartbeatIntervalSeconds: Long,
    internal val username: String,
    internal val password: String,
    internal val logicalPlaybackId: String,
    internal val ownerId: String,
    internal val recoveryAttempted: Boolean = false
)
