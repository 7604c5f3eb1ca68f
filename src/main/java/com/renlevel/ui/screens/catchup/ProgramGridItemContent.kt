/*
 * Builds one program card in the channel grid from the current uiState. It takes the item at the
 * cell index and gives it a full-width modifier 210dp high. Up focus goes to the card one row
 * above, or to rootFocusRequester from the first row. Callbacks passed into ProgramCard write the
 * shared states the caller owns. The favourite flags depend only on the channel id, so every card
 * in the grid gets the same values.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.ChannelProgramItem
import com.renlevel.viewModels.ChannelProgramsUiState

internal class ProgramGridItemContent(
    private val dropdownOpen: MutableState<Boolean>,
    private val selectedProgram: MutableState<ChannelProgramItem?>,
    private val focusedIndex: MutableState<Int>,
    private val dateState: MutableState<String?>,
    private val highlightState: MutableState<Int?>,
    private val uiState: State<ChannelProgramsUiState>,
    private val rootFocusRequester: FocusRequester,
    private val focusRequesters: List<FocusRequester>,
    private val onSelect: (ChannelProgramItem, String) -> Unit,
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        val state = uiState.value
        val program = state.items[index]
        // The channel id is trimmed before lookup, so an id with surrounding spaces still matches
        // the stored entry.
        val isFavourite = state.favouriteIds.contains(state.channelId.trim())
        val favouriteBusy = state.favouriteLoadingIds.contains(state.channelId.trim())
        // getOrNull yields null, rather than throwing, when there are fewer requesters than items.
        val itemFr = focusRequesters.getOrNull(index)
        val cardBoxModifier =
            Modifier
                .fillMaxWidth()
                .height(210.dp)
        // Items in the first row (4 columns) send focus up to the root requester
        val modifier =
            cardBoxModifier.focusProperties {
                // With four columns, index 6 moves up to index 2, while indices 0 to 3 have no row
                // above them.
                up = if (index < 4) {
                    rootFocusRequester
                } else {
                    // If the card above has no requester, this falls back to Default and leaves
                    // the move to normal focus search.
                    focusRequesters.getOrNull(index - 4) ?: FocusRequester.Default
                }
            }

        ProgramCard(
            program,
            { item: ChannelProgramItem -> onSelect(item, uiState.value.channelId) },
            {
                // Records which program this card refers to before setting dropdownOpen to true.
                selectedProgram.value = program
                dropdownOpen.value = true
            },
            isFavourite,
            favouriteBusy,
            itemFr,
            {
                // Writes this card's index into both focusedIndex and highlightState, and resets
                // dateState to null.
                focusedIndex.value = index
                highlightState.value = index
                dateState.value = null
            },
            modifier
        )
    }
}
