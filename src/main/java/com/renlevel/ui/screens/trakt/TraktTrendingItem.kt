/*
 * Renders the "Trending" section, a titled movie row fed from uiState.trending, whose focus and
 * edge behaviour depend on whether the watchlist is empty. With an empty watchlist this rail is
 * treated as the first one: it takes the focus requester and the first-edge callback. Otherwise it
 * behaves as a later rail and uses the non-empty action instead.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import app.effects.FocusRegistrar
import app.ui.traktrow.FocusStateSetter
import com.renlevel.data.trakt.TraktNavigationActions

/** Lazy list item showing the "Trending" rail; it takes the initial focus while the watchlist is empty. */
internal class TraktTrendingItem(
    private val listState: LazyListState,
    private val focusRequester: FocusRequester,
    private val onEmptyAction: () -> Unit,
    private val onNonEmptyAction: () -> Unit,
    private val onRefresh: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: State<TraktHomeUiState>,
    private val navigationActions: TraktNavigationActions,
    private val searchQuery: MutableState<String>,
    private val itemCache: SnapshotStateMap<Any, Any>,
    private val expandedState: MutableState<Set<String>>
) : @Composable androidx.compose.foundation.lazy.LazyItemScope.() -> Unit {

    /**
     * The scope parameter required by the lazy item function type is ignored.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) {
        TraktSectionRow(title = "Trending") {
            // Each branch is chosen on watchlist emptiness, so exactly one left-edge callback is
            // non-null. For example, with an empty watchlist the row gets focusRequester,
            // isFirstInRail = true, onFirstLeftEdge = onEmptyAction and onNonFirstLeftEdge = null.
            // Once the watchlist gains one entry, a recomposition swaps these, so focusRequester
            // becomes null and onNonEmptyAction is used. uiState.value is read separately for each
            // argument, so every argument reflects the current snapshot during this composition.
            TraktMovieRow(
                movies = uiState.value.trending,
                listState = listState,
                focusRequester = if (uiState.value.watchlist.isEmpty()) focusRequester else null,
                isFirstInRail = uiState.value.watchlist.isEmpty(),
                onFirstLeftEdge = if (uiState.value.watchlist.isEmpty()) onEmptyAction else null,
                onNonFirstLeftEdge = if (uiState.value.watchlist.isNotEmpty()) onNonEmptyAction else null,
                onEmptyStateRetry = onRefresh,
                onMovieClick = { movie ->
                    onMovieClick(keyboardController, navigationActions, uiState, movie)
                },
                registerFocus = remember { FocusRegistrar(itemCache = itemCache, row = 5) },
                setFocusedKey = remember(searchQuery) { FocusStateSetter(searchQuery, expandedState, 3) }
            )
        }
    }
}
