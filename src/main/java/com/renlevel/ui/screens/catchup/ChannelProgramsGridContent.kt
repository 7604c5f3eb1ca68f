/*
 * Builds the lazy-grid content for a channel's programs, adding one cell per item in the current
 * UI state. Each cell is drawn by ChannelProgramGridItem, which gets its index together with the
 * shared selection, expansion, loading, error and focus states, the focus requester, the programs
 * list and the item content.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.ChannelProgramsUiState

class ChannelProgramsGridContent(
    val selectedState: MutableState<Any?>,
    val expandedState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<String?>,
    val focusedState: MutableState<Int>,
    val uiState: State<ChannelProgramsUiState>,
    val firstFocusRequester: FocusRequester,
    val programs: List<Any?>,
    val itemContent: @Composable () -> Unit
) : (LazyGridScope) -> Unit {

    override fun invoke(scope: LazyGridScope) {
        // The cell count comes from the UI state's items as read when the content is built, and
        // each key is the cell's position.
        scope.items(
            count = uiState.value.items.size,
            key = { index -> index }
        ) { index ->
            ChannelProgramGridItem(
                index,
                selectedState,
                expandedState,
                loadingState,
                errorState,
                focusedState,
                uiState,
                firstFocusRequester,
                programs,
                itemContent
            )
        }
    }
}
