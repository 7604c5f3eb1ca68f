/*
 * Wraps a movie row in a titled section and fills it with the favorited movies from the shared UI
 * state. The caller owns the list, focus and selection state passed to the constructor. invoke
 * reads that state during composition and hands it to the row as callbacks, each tagged with
 * TraktFavoritedLane.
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

/**
 * "Favorited This Week" section of the Trakt home list: a titled row
 * showing the favorited movies from the current UI state.
 */
internal class TraktFavoritedSection(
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
    /**
     * Reading uiState.value inside this composable subscribes it to that state, so a new favorited
     * list recomposes the row.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        TraktSectionRow(title = "Favorited This Week") {
            TraktMovieRow(
                movies = uiState.value.favorited,
                state = listState,
                onRefresh = onRefresh,
                onSeeAll = onSeeAll,
                onMovieSelected = { movie ->
                    onMovieClick(keyboardController, navigationActions, uiState, movie)
                },
                onItemReady = remember {
                    // A keyless remember builds the registrar once for this call site and reuses
                    // it on every recomposition.
                    TraktItemRequesterRegistrar(itemStates, TraktFavoritedLane)
                },
                onItemFocusState = remember(queryState) {
                    // Keyed on queryState, so a different queryState object yields a new setter,
                    // while the same object keeps the existing instance.
                    TraktMovieItemFocusStateSetter(
                        queryState = queryState,
                        selectionState = selectionState,
                        lane = TraktFavoritedLane,
                    )
                },
            )
        }
    }
}
