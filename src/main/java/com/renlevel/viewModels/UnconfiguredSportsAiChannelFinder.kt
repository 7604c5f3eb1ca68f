/*
 * Acts as the AI channel finder when no search server is configured.
 */
package com.renlevel.viewModels

import com.renlevel.data.sports.SportsAiChannelFinder
import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.data.sports.SportsEvent
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.data.television.TelevisionChannel

internal object UnconfiguredSportsAiChannelFinder : SportsAiChannelFinder {
    override suspend fun find(
        event: SportsEvent,
        broadcast: SportsBroadcast,
        channels: List<TelevisionChannel>,
    ): List<SportsStreamOption> {
        // error() throws IllegalStateException; its message contains "AI channel search", so
        // findChannelsUsingAi shows it to the user as it is.
        error("AI channel search server is not configured.")
    }
}
