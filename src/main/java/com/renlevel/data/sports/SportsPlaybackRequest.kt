/*
 * Carries the event, broadcast and selected stream for playback, along with other stream options,
 * optionally grouped by broadcast.
 */
package com.renlevel.data.sports

data class SportsPlaybackRequest(
    val event: SportsEvent,
    val broadcast: SportsBroadcast,
    val selectedStream: SportsStreamOption,
    val streams: List<SportsStreamOption>,
    val availableStreams: Map<SportsBroadcast, List<SportsStreamOption>> = emptyMap(),
)
