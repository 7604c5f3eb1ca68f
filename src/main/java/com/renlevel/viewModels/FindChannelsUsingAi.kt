/*
 * Asks the AI finder for streams that fit an event's broadcast among the catalog channels, then
 * merges them with the options already in the passed state. The result or error applies only while
 * the same event and broadcast are still open, and either one clears the loading flag.
 */
package com.renlevel.viewModels

import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.data.sports.SportsEvent
import com.renlevel.data.sports.SportsStreamOption
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

internal suspend fun SportsViewModel.findChannelsUsingAi(
    event: SportsEvent,
    broadcast: SportsBroadcast,
    state: SportsUiState,
) {
    try {
        val snapshot = streamCatalog.load(forceRefresh = false)
        val options = aiChannelFinder.find(
            event = event,
            broadcast = broadcast,
            channels = snapshot.channels,
        )
        _uiState.update {
            if (it.detailEvent?.id != event.id || it.expandedBroadcast != broadcast) return@update it
            // The merge starts from the passed state, not the live one, and existing options come
            // first, so on a duplicate key the existing option is kept.
            val merged = (state.streamOptions + options).distinctBy(SportsStreamOption::key)
            it.copy(
                streamOptions = merged,
                streamsLoading = false,
                aiChannelSuggestions = options.isNotEmpty(),
                streamsMessage = when {
                    options.isNotEmpty() -> "AI suggested these playlist streams. Choose a source to try."
                    else -> "AI could not identify a confident channel match. Try Refresh or another broadcaster."
                },
            )
        }
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Exception) {
        _uiState.update {
            if (it.detailEvent?.id != event.id || it.expandedBroadcast != broadcast) return@update it
            // Messages that mention AI search or its rate limit are shown as they are; any other
            // message, or a null one, gets the generic retry text.
            it.copy(
                streamsLoading = false,
                streamsMessage = cause.message
                    ?.takeIf { message ->
                        message.contains("AI channel search") || message.contains("Too many AI searches")
                    }
                    ?: "AI channel search could not finish. Check your connection and retry.",
            )
        }
    }
}
