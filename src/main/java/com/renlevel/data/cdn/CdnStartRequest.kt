/*
 * Inputs for starting CDN playback, optionally replacing an earlier session.
 */
package com.renlevel.data.cdn

data class CdnStartRequest(
    val source: CdnPlaybackSource,
    val deviceId: String,
    val sessionId: String,
    val replaceSessionId: String?,
)
