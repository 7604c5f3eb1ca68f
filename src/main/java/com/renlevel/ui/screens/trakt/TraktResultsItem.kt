/*
 * Draws the search-results entry of a lazy list from the current uiState. It shows a spinner while
 * a search is loading, a "no results" row when the list is empty, and otherwise a row of results.
 * In that row, selection, dismissal, retry and focus events go to the callbacks and shared state
 * given to the constructor. uiState is read during composition, so the entry redraws when the
 * loading flag or results change.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import app.effects.FocusRegistrar
import app.ui.traktrow.FocusStateSetter
import com.renlevel.data.trakt.TraktNavigationActions

class TraktResultsItem(
    private val query: String,
    private val uiState: State<TraktHomeUiState>,
    private val listState: LazyListState,
    private val firstItemRequester: FocusRequester,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val navigationActions: TraktNavigationActions,
    private val queryState: MutableState<String>,
    private val requesters: SnapshotStateMap<Int, FocusRequester>,
    private val focusedState: MutableState<Int?>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Loading is checked first, so an empty result list shows the spinner while a search is
        // still running.
        if (uiState.value.isSearchLoading) {
            Box(modifier = Modifier.fillMaxWidth().height(250.dp), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = Color(0xFF2B6DE9))
            }
        } else if (uiState.value.searchResults.isEmpty()) {
            // The query goes inside quotes in the title. For example, query dune gives: No results
            // for "dune".
            TraktSectionRow("No results for \"$query\"", traktHomeScreenContent)
        } else {
                TraktSectionRow("Results for \"$query\"") {
                    // Moving up and pressing back both call onDismiss. Choosing an item passes the
                    // keyboard controller, navigation actions and uiState to onMovieClick. Focus
                    // events are handed to a FocusRegistrar built on the shared requester map, and
                    // focus-state changes to a FocusStateSetter built on queryState and
                    // focusedState.
                    TraktMovieRow(
                        uiState.value.searchResults,
                        listState, firstItemRequester,
                        upRequester = onDismiss,
                        onBack = onDismiss,
                        onRetry = onRetry,
                        onItemSelected = { item ->
                            onMovieClick(keyboardController, navigationActions, uiState, item)
                        },
                        onFocus = FocusRegistrar(requesters, 2),
                        onFocusState = FocusStateSetter(queryState, focusedState, 0)
                    )
                }
        }
    }

}
