/*
 * Renders one cell of the popular-catchup grid: the program at the given index as a focusable
 * card. It reads favourite and loading flags from the shared UI state and registers a focus
 * requester under the program's key. It also wires a key handler and a focus listener that share
 * per-card focus state with the grid-wide focused index and key. The listener writes focusedState,
 * which the card shows as its focused look.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.viewModels.PopularCatchupProgramsUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class GridItemContent(
    private val items: List<CatchupProgram>,
    private val focusRequesters: SnapshotStateMap<String, FocusRequester>,
    private val query: String,
    private val focusedIndex: MutableState<Int>,
    private val focusedKey: MutableState<String?>,
    private val onLoadMore: () -> Unit,
    private val uiState: State<PopularCatchupProgramsUiState>,
    private val scope: CoroutineScope,
    private val onItemClick: (Int, CatchupProgram) -> Unit,
    private val pendingFocus: MutableState<Job?>,
) : @Composable LazyGridItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(
        itemScope: LazyGridItemScope,
        index: Int,
    ) {
        // Throws if index lies outside items.
        val program = items[index]
        val itemKey = programKey(program)
        // One requester per program key, created on first composition and kept in the shared map
        // so other code can move focus to this card by key.
        val requester = focusRequesters.getOrPut(itemKey) { FocusRequester() }
        // True only at the final index of the list.
        val isLastItem = (index == items.lastIndex)
        val focusedState = remember { mutableStateOf(false) }
        // Keyed on itemKey, so when this slot shows a different program the active flag and
        // pending job start fresh.
        val focusActive = remember(itemKey) { mutableStateOf(false) }
        val focusJob = remember(itemKey) { mutableStateOf<Job?>(null) }
        // Both flags look up the same key built from the query and title, so programs with the
        // same title under one query share favourite and loading state. Reading uiState.value here
        // recomposes the cell when either set changes.
        val isFavourite = uiState.value.favouriteIds.contains(
            com.renlevel.viewModels.PopularCatchupProgramsViewModel.buildFavouriteKey(
                query,
                program.title
            )
        )
        val isLoading = uiState.value.favouriteLoadingIds.contains(
            com.renlevel.viewModels.PopularCatchupProgramsViewModel.buildFavouriteKey(
                query,
                program.title
            )
        )
        // Rebuilt whenever any captured value changes
        val keyHandler = remember(
            focusJob, focusActive, isLoading, focusedIndex, index, focusedKey, program,
            isLastItem, onLoadMore, uiState, focusRequesters, scope, onItemClick
        ) {
            PopularProgramKeyHandler(
                isLastItem,
                onLoadMore,
                index,
                focusRequesters,
                scope,
                program,
                onItemClick,
                focusJob,
                focusActive,
                isLoading,
                focusedIndex,
                focusedKey,
                pendingFocus,
                uiState
            )
        }
        // On focus gain the listener records this index and key as the grid's focus; on loss it
        // cancels this card's focus job and clears focusActive.
        val focusListener = remember(focusedIndex, index, focusedKey, program, focusJob, focusActive) {
            PopularProgramFocusListener(
                index = index,
                program = program,
                focusedState = focusedState,
                focusedIndex = focusedIndex,
                focusedKey = focusedKey,
                focusJob = focusJob,
                focusActive = focusActive
            )
        }

        // Modifier order matters: focusRequester, the key handler and the focus listener sit
        // before focusable so they attach to this card's own focus target, and the preview handler
        // sees each key before the card does.
        PopularCatchupProgramCard(
            program = program,
            isFocused = focusedState.value,
            isFavourite = isFavourite,
            isLoading = isLoading,
            modifier = Modifier
                .width(190.dp)
                .height(282.dp)
                .focusRequester(requester)
                .onPreviewKeyEvent(keyHandler)
                .onFocusChanged(focusListener)
                .focusable(),
        )
    }
}
