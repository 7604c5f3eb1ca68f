/*
 * Contract for matching a sports event to playable channels, either for one broadcast or for the
 * whole event.
 */
package com.renlevel.data.sports

import com.renlevel.data.television.TelevisionChannel

interface SportsAiChannelFinder {
    suspend fun find(
        event: SportsEvent,
        broadcast: SportsBroadcast,
        channels: List<TelevisionChannel>
    ): List<SportsStreamOption>

    suspend fun findEvent(
        event: SportsEvent,
        channels: List<TelevisionChannel>
    ): List<SportsAiEventChannel> {
        // An implementation that does not override findEvent throws IllegalStateException on every
        // call.
        error("AI channel search requires the updated PHP endpoint for event search.")
    }
}
