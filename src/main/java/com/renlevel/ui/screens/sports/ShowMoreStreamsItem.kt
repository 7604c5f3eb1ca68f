/*
 * Shows a button that reveals the next batch of a broadcast's stream options, then scrolls to and
 * focuses the first newly revealed stream. The visible count is a MutableIntState owned by the
 * caller, so this button reads and writes shared state. The scroll and focus run in the scope the
 * caller passes in.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.viewModels.SportsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Composable
internal fun ShowMoreStreamsItem(
    uiState: SportsUiState,
    visibleStreamCount: MutableIntState,
    scope: CoroutineScope,
    listState: LazyListState,
    items: List<SportsBroadcast>,
    broadcast: SportsBroadcast,
    streamFocusRequesters: Map<String, FocusRequester>,
) {
    // Options not yet shown; for example, 12 options with 5 visible gives 7 remaining.
    val remaining = uiState.streamOptions.size - visibleStreamCount.intValue
    // The count grows by SportsStreamFooterTagOffset but never goes past the option total, so 10
    // of 12 visible becomes 12 for any offset of 2 or more; the old count, nextIndex, is the index
    // of the first newly revealed stream.
    SportsActionButton(
        label = "Show more streams ($remaining remaining)",
        modifier = Modifier.fillMaxWidth(),
        onClick = {
            val nextIndex = visibleStreamCount.intValue
            visibleStreamCount.intValue = (nextIndex + SportsStreamFooterTagOffset).coerceAtMost(
                uiState.streamOptions.size,
            )
            scope.launch {
                // Launched as a coroutine because scrolling and the frame wait suspend; it uses
                // the uiState captured when this item was composed.
                scrollToStreamAndFocus(
                    listState = listState,
                    items = items,
                    broadcast = broadcast,
                    index = nextIndex,
                    requesters = streamFocusRequesters,
                    uiState = uiState,
                )
            }
        },
        alpha = 1f,
    )
}
