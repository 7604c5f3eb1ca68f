/*
 * Supplies the body of the recommended rail as a plain composable lambda with no section title,
 * drawing uiState.recommended in a TraktMovieRow. It wires the see-all, retry and click callbacks
 * the same way as the other rails but passes its own pair of focus indices.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.effects.FocusRegistrar
import app.ui.traktrow.FocusStateSetter
import com.renlevel.data.trakt.TraktNavigationActions

/** Content of the recommended rail. */
internal class TraktRecommendedRow(
    private val listState: LazyListState,
    private val onSeeAllAction: () -> Unit,
    private val onRetryAction: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: State<TraktHomeUiState>,
    private val navigationActions: TraktNavigationActions,
    private val searchQuery: MutableState<String>,
    private val itemCache: SnapshotStateMap<Any, Any>,
    private val expandedState: MutableState<Set<String>>
) : @Composable () -> Unit {

    /**
     * Reading uiState.value here subscribes this lambda to state changes, so a new recommended
     * list recomposes the row.
     */
    @Composable
    override fun invoke() {
        // The keyless remember keeps the first FocusRegistrar for as long as this call stays in
        // the composition. The setter is rebuilt only when the searchQuery state object itself is
        // replaced.
        TraktMovieRow(
            movies = uiState.value.recommended,
            listState = listState,
            onNonFirstLeftEdge = onSeeAllAction,
            onEmptyStateRetry = onRetryAction,
            onMovieClick = { movie ->
                onMovieClick(keyboardController, navigationActions, uiState, movie)
            },
            registerFocus = remember { FocusRegistrar(itemCache = itemCache, row = 7) },
            setFocusedKey = remember(searchQuery) { FocusStateSetter(searchQuery, expandedState, 5) }
        )
    }
}
