/*
 * Once loading ends with a non-empty list, scrolls the grid to the top and then gives the first
 * card focus through the shared requester.
 */
package com.renlevel.ui.screens.stars

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.viewModels.StarsGridUiState

internal class StarsGridFocusEffect(
    private val uiState: State<StarsGridUiState>,
    private val gridState: LazyGridState,
    private val focusRequester: FocusRequester
) : suspend () -> Unit {

    override suspend fun invoke() {
        val state = uiState.value
        if (state.isLoading || state.stars.isEmpty()) return

        // A failed scroll is swallowed so that focus is still attempted.
        runCatching {
            gridState.animateScrollToItem(0)
        }

        // Tries focus at most four times with no delay between tries, stopping at the first call
        // that does not throw.
        repeat(4) {
            val focused = runCatching {
                focusRequester.requestFocus()
            }.isSuccess

            if (focused) return
        }
    }
}
