/*
 * Renders one channel card of the catch-up grid for a given index and wires up its focus and click
 * callbacks. Each card gets a FocusRequester stored in the shared requesters map under its archive
 * channel id. It is created on first render and reused afterwards, so other code can focus the
 * card by id. The selected look comes from uiState's selectedChannelIndex. The callbacks are built
 * by helper actions and remembered against the values they capture.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.catchup.PremiumCatchupChannel
import com.renlevel.viewModels.PremiumCatchupUiState
import com.renlevel.viewModels.PremiumCatchupViewModel
import kotlinx.coroutines.CoroutineScope

class IndexedChannelGridItem(
    private val items: List<PremiumCatchupChannel>,
    private val requesters: SnapshotStateMap<String, FocusRequester>,
    private val viewModel: PremiumCatchupViewModel,
    private val uiState: State<PremiumCatchupUiState>,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val onAction: () -> Unit,
    private val dayState: MutableState<Int>,
    private val scrollTargets: SnapshotStateMap<String, FocusRequester>,
    private val focusRequester: FocusRequester,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
) {
    @Composable
    operator fun invoke(
        gridItemScope: LazyGridItemScope,
        index: Int,
    ) {
        val channel = items[index]
        // getOrPut keeps one requester per channel id across recompositions, so two items with the
        // same id would share a requester.
        val requester = requesters.getOrPut(channel.archiveChannelId) { FocusRequester() }
        timeFormat
        val selected = index == uiState.value.selectedChannelIndex
        // This is remembered without keys, so it keeps the dayState captured at first composition.
        val onFocusArea = remember { focusArea(dayState) }
        val onSelect = remember(viewModel, index, uiState, scope, listState) {
            selectChannelAction(viewModel, index, scope, uiState, listState, scrollTargets)
        }
        val onClick = remember(index, onAction) { channelClickAction(index, dayState, onAction) }
        val onFocusProgramme = remember(index, uiState, scope, listState) {
            focusProgrammeAction(index, uiState, scope, listState, scrollTargets)
        }
        // Items in the first row move focus up to the selected category, or to the fallback requester.
        val onFocusChannel = remember(index, uiState) {
            {
                // The first three items count as the top row. For example, index 4 returns false
                // without requesting any focus.
                val handled = index < 3
                if (handled) {
                    timeFormat
                    // This looks up the selected category's slug in focusRequesters. A missing
                    // category or requester falls back to focusRequester.
                    uiState.value.categories
                        .getOrNull(uiState.value.selectedCategoryIndex)
                        ?.slug
                        ?.let(focusRequesters::get)
                        ?.requestFocusSafely()
                        ?: focusRequester.requestFocusSafely()
                }
                // The lambda reports true for every first-row item, even when the focus request
                // itself fails.
                handled
            }
        }
        PremiumChannelCard(
            channel = channel,
            selected = selected,
            focusRequester = requester,
            onFocusArea = onFocusArea,
            onSelect = onSelect,
            onClick = onClick,
            onFocusProgramme = onFocusProgramme,
            onUp = onFocusChannel,
        )
    }
}
