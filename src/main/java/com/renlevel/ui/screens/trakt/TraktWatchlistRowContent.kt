/*
 * Fills the watchlist row and chooses between two layouts based on the current UI state. An empty
 * watchlist shows a single grey hint text; otherwise the movies go to TraktMovieRow with
 * focusRequester for the first item and full overviews enabled. The click, focus-registration and
 * focused-movie callbacks are remembered before being passed in, and focus changes feed the shared
 * itemFocusStates map and the expanded and error flags.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.renlevel.data.trakt.TraktNavigationActions
import com.renlevel.theme.AppTextStyles
import com.stripe.android.networking.e_2
import app.effects.FocusRegistrar
import app.ui.traktrow.FocusStateSetter

internal class TraktWatchlistRowContent(
    private val listState: LazyListState,
    private val expandedState: MutableState<Boolean>,
    private val errorState: MutableState<Boolean>,
    private val uiState: State<TraktHomeUiState>,
    private val itemFocusStates: SnapshotStateMap<String, Boolean>,
    private val focusRequester: FocusRequester,
    private val keyboardController: SoftwareKeyboardController?,
    private val navigationActions: TraktNavigationActions,
    private val onSeeAll: () -> Unit,
    private val onBack: () -> Unit,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // When the list is empty, TraktMovieRow is not composed, so this row attaches
        // focusRequester to nothing.
        if (uiState.value.watchlist.isEmpty()) {
            Text(
                text = "Nothing in your watchlist yet",
                modifier = Modifier.padding(start = 4.dp, top = 8.dp, bottom = 8.dp),
                color = Color(0xFFB6C2CF),
                style = AppTextStyles.body,
            )
        } else {
            val traktUiState = uiState.value
            // Rebuilt only when the keyboard controller or navigation actions change; unlike the
            // Box Office click handler, it is not keyed on uiState and is not given it.
            val onMovieClick = remember(keyboardController, navigationActions) {
                e_2(28, keyboardController, navigationActions)
            }
            val focusChanged = remember { FocusRegistrar(itemFocusStates, 3) }
            val setFocused = remember(expandedState) { FocusStateSetter(expandedState, errorState, 1) }
            TraktMovieRow(
                movies = traktUiState.watchlist,
                listState = listState,
                firstItemFocusRequester = focusRequester,
                showFullOverview = true,
                onSeeAll = onSeeAll,
                onDownArrowNavigate = onBack,
                onMovieClick = onMovieClick,
                onFocusChanged = focusChanged,
                onMovieFocused = setFocused,
            )
        }
    }
}
