/*
 * Renders a channel's programs as a four-column lazy vertical grid, with one cell per entry in the
 * current items list of uiState. Each cell is drawn by a fresh ProgramGridItemContent. Every cell
 * gets the same shared mutable states, focus requesters and onSelect callback, so a card's actions
 * write into state the caller owns. Scrolling is driven through the caller's gridState, so the
 * caller can read or move the scroll position.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.ChannelProgramItem
import com.renlevel.viewModels.ChannelProgramsUiState

/**
 * Holds only references handed in by the caller. focusRequesters is indexed by grid position, so a
 * cell at or past its size gets a null requester.
 */
internal class ChannelProgramsGridLayout(
    private val gridState: LazyGridState,
    private val uiState: State<ChannelProgramsUiState>,
    private val focusRequesters: List<FocusRequester>,
    private val onSelect: (ChannelProgramItem, String) -> Unit,
    private val dropdownOpen: MutableState<Boolean>,
    private val selectedProgram: MutableState<ChannelProgramItem?>,
    private val focusedIndex: MutableState<Int>,
    private val dateState: MutableState<String?>,
    private val rootFocusRequester: FocusRequester,
    private val highlightState: MutableState<Int?>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Fixed(4) must agree with the four columns that ProgramGridItemContent assumes when it
        // routes Up focus; for example, index 5 moves up to index 1.
        LazyVerticalGrid(
            columns = GridCells.Fixed(4),
            state = gridState,
            contentPadding = PaddingValues(top = 6.dp, bottom = 10.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            content = {
                items(uiState.value.items.size) { index ->
                    ProgramGridItemContent(
                        dropdownOpen = dropdownOpen,
                        selectedProgram = selectedProgram,
                        focusedIndex = focusedIndex,
                        dateState = dateState,
                        highlightState = highlightState,
                        uiState = uiState,
                        rootFocusRequester = rootFocusRequester,
                        focusRequesters = focusRequesters,
                        onSelect = onSelect,
                    )(this, index)
                }
            }
        )
    }
}
