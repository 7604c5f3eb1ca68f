/*
 * Loads the stream catalog, matches its channels to the expanded broadcast, and writes the matched
 * options and the catalog warning into the UI state. Both the success update and the error update
 * leave the state untouched if the user has since moved to another broadcast or event.
 */
package com.renlevel.viewModels

import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.data.sports.SportsEvent
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun SportsViewModel.expandBroadcastStreams(
    forceRefresh: Boolean,
    broadcast: SportsBroadcast,
    event: SportsEvent,
) {
    try {
        val snapshot = streamCatalog.load(forceRefresh)
        // Matching runs on Dispatchers.Default so a long channel list is not matched on the
        // caller's dispatcher.
        val streamOptions = withContext(Dispatchers.Default) {
            channelMatcher.match(broadcast, snapshot.channels, event)
        }
        _uiState.update {
            if (it.expandedBroadcast != broadcast || it.detailEvent?.id != event.id) it else
                it.copy(
                    streamOptions = streamOptions,
                    streamsMessage = snapshot.warning,
                )
        }
    } catch (cause: CancellationException) {
        // Cancellation is rethrown so it is not shown as a load error.
        throw cause
    } catch (_: Exception) {
        _uiState.update {
            // Discard the error if the user switched broadcast or event while loading.
            if (it.expandedBroadcast != broadcast || it.detailEvent?.id != event.id) it else it.copy(
                streamsMessage = "TV streams could not be loaded. Check your connection and retry.",
            )
        }
    }
}
