/*
 * Describes playback events, each tagged with ownerId; Fatal carries a message for the user, and
 * SessionRecovered pairs the old and new session IDs.
 */
package com.renlevel.data.cdn

sealed interface CdnPlaybackEvent {
    val ownerId: String

    data class Fatal(
        override val ownerId: String,
        val sessionId: String,
        val userMessage: String,
    ) : CdnPlaybackEvent

    data class SessionRecovered(
        override val ownerId: String,
        val previousSessionId: String,
        val sessionId: String,
    ) : CdnPlaybackEvent
}
