/*
 * Supplies the movie row for the libraries section, filled from the libraries list of the shared
 * UI state. Unlike the titled sections, it draws no heading and takes no item scope. The callbacks
 * built in invoke carry TraktLibrariesLane.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktNavigationActions

/** Movie row content of the libraries section of the Trakt home list. */
internal class TraktLibrariesRowContent(
    private val listState: LazyListState,
    private val onRefresh: () -> Unit,
    private val onSeeAll: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: State<TraktHomeUiState>,
    private val navigationActions: TraktNavigationActions,
    private val queryState: MutableState<String>,
    private val itemStates: SnapshotStateMap<Any, Any>,
    private val selectionState: MutableState<Any?>,
) {
    @Composable
    operator fun invoke() {
        // Movie clicks are forwarded to onMovieClick together with the keyboard controller,
        // navigation actions and UI state, so this row holds no click logic of its own.
        TraktMovieRow(
            movies = uiState.value.libraries,
            state = listState,
            onRefresh = onRefresh,
            onSeeAll = onSeeAll,
            onMovieSelected = { movie ->
                onMovieClick(keyboardController, navigationActions, uiState, movie)
            },
            onItemReady = remember {
                TraktItemRequesterRegistrar(itemStates, TraktLibrariesLane)
            },
            onItemFocusState = remember(queryState) {
                // Rebuilt only when the queryState instance changes, whereas the registrar above
                // is created once and kept across recompositions.
                TraktMovieItemFocusStateSetter(
                    queryState = queryState,
                    selectionState = selectionState,
                    lane = TraktLibrariesLane,
                )
            },
        )
    }
}
