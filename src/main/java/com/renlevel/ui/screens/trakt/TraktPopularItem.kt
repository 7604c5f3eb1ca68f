/*
 * Renders the "Popular" section as a lazy list item, a titled section row around a movie row fed
 * from uiState.popular. Every read goes through the uiState State object during composition, so a
 * new popular list recomposes the rail. Clicks, see-all, retry and focus handling are passed to
 * TraktMovieRow unchanged.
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
import app.effects.FocusRegistrar
import app.ui.traktrow.FocusStateSetter
import com.renlevel.data.trakt.TraktNavigationActions

/** Lazy list item showing the "Popular" rail. */
internal class TraktPopularItem(
    private val listState: LazyListState,
    private val onSeeAllAction: () -> Unit,
    private val onRetryAction: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: State<TraktHomeUiState>,
    private val navigationActions: TraktNavigationActions,
    private val searchQuery: MutableState<String>,
    private val itemCache: SnapshotStateMap<Any, Any>,
    private val expandedState: MutableState<Set<String>>
) : @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit {

    /**
     * The LazyItemScope receiver arrives as scope but is never used, so the item behaves the same
     * wherever the lazy list places it.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        TraktSectionRow(title = "Popular") {
            // The FocusRegistrar is remembered with no key, so it is built once and keeps the
            // first itemCache it saw. The FocusStateSetter is rebuilt only when a different
            // searchQuery state object is passed in, not when the query text changes. A new
            // expandedState alone does not rebuild it.
            TraktMovieRow(
                movies = uiState.value.popular,
                listState = listState,
                onNonFirstLeftEdge = onSeeAllAction,
                onEmptyStateRetry = onRetryAction,
                onMovieClick = { movie ->
                    onMovieClick(keyboardController, navigationActions, uiState, movie)
                },
                registerFocus = remember { FocusRegistrar(itemCache = itemCache, row = 6) },
                setFocusedKey = remember(searchQuery) { FocusStateSetter(searchQuery, expandedState, 4) }
            )
        }
    }
}
