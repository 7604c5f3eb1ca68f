/*
 * Wraps a movie row in a section titled "Watched This Week", filled from the watched list of the
 * shared UI state. The constructor parameters carry the caller's list, focus and selection state.
 * invoke passes them to the row as callbacks tagged with TraktWatchedLane; only the list and the
 * lane differ from the favorited section.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktNavigationActions

/** "Watched This Week" section of the Trakt home list. */
internal class TraktWatchedSection(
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
    operator fun invoke(scope: LazyItemScope) {
        TraktSectionRow(title = "Watched This Week") {
            // Because uiState.value is read here during composition, a change to uiState
            // recomposes the row.
            TraktMovieRow(
                movies = uiState.value.watched,
                state = listState,
                onRefresh = onRefresh,
                onSeeAll = onSeeAll,
                onMovieSelected = { movie ->
                    onMovieClick(keyboardController, navigationActions, uiState, movie)
                },
                onItemReady = remember {
                    // Created once per call site and kept across recompositions, binding
                    // itemStates to TraktWatchedLane.
                    TraktItemRequesterRegistrar(itemStates, TraktWatchedLane)
                },
                onItemFocusState = remember(queryState) {
                    // Keyed on queryState alone, so selectionState and the lane stay fixed for the
                    // setter's lifetime.
                    TraktMovieItemFocusStateSetter(
                        queryState = queryState,
                        selectionState = selectionState,
                        lane = TraktWatchedLane,
                    )
                },
            )
        }
    }
}
