/*
 * Wraps the search results as a single lazy-list row; like the home builder, the class is a
 * (LazyListScope) -> Unit that can be passed straight to a lazy list as content. Each run adds
 * exactly one item, whatever the results hold. The query string is fixed when the object is built,
 * so showing results for a different query needs a new instance.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.renlevel.data.trakt.TraktNavigationActions

/**
 * Search results section.
 */
class SearchResultsSection(
    private val query: String,
    private val resultsState: State<TraktHomeUiState>,
    private val listState: LazyListState,
    private val focusRequester: FocusRequester,
    private val onDismiss: () -> Unit,
    private val onRetry: () -> Unit,
    private val keyboardController: SoftwareKeyboardController,
    private val navigationActions: TraktNavigationActions,
    private val expandedState: MutableState<HomeItemData?>,
    private val itemStates: SnapshotStateMap<Pair<MediaType, Long>, Pair<WatchlistInfo?, Boolean>>,
    private val errorState: MutableState<String?>
) : (LazyListScope) -> Unit {

    /**
     * Has no condition on the results, so the row is added even when resultsState holds no search
     * results, and that case is left to SearchResultsContent.
     */
    override fun invoke(innerScope: LazyListScope) {
        innerScope.item(key = "search_results") {
            // Passes onDismiss and onRetry in place of the home screen's back and refresh
            // callbacks, along with the shared expanded, per-item and error states.
            SearchResultsContent(
                query = query,
                resultsState = resultsState,
                listState = listState,
                focusRequester = focusRequester,
                onDismiss = onDismiss,
                onRetry = onRetry,
                keyboardController = keyboardController,
                navigationActions = navigationActions,
                expandedState = expandedState,
                itemStates = itemStates,
                errorState = errorState
            )
        }
    }
}
