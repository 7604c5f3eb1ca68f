/*
 * Sealed set of outcomes for resolving playback: a URL with a session, a bare URL, or a rejection.
 */
package com.renlevel.data.cdn

sealed interface CdnPlaybackResolution {
    data class Ready(
        val playbackUrl: String,
        val sessionId: String,
    ) : CdnPlaybackResolution

    data class Direct(
        val playbackUrl: String,
    ) : CdnPlaybackResolution

    data class Rejected(
        val userMessage: String,
        val code: String? = null,
    ) : CdnPlaybackResolution
}
