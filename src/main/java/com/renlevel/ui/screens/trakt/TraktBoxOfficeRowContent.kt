/*
 * Fills the Box Office row by reading the current home UI state, building the click and focus
 * callbacks, and handing the boxOffice movies to TraktMovieRow together with the shared scroll
 * state. Selecting a movie goes through TraktMovieClickHandler. Focus changes are recorded into
 * itemFocusStates, and a focused movie updates the shared expanded and error flags through
 * FocusStateSetter.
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
import app.effects.FocusRegistrar
import app.ui.traktrow.FocusStateSetter

internal class TraktBoxOfficeRowContent(
    private val listState: LazyListState,
    private val onSeeAll: () -> Unit,
    private val onBack: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val uiState: State<TraktHomeUiState>,
    private val navigationActions: TraktNavigationActions,
    private val expandedState: MutableState<Boolean>,
    private val itemFocusStates: SnapshotStateMap<String, Boolean>,
    private val errorState: MutableState<Boolean>,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading uiState.value here subscribes this composable to the state, so a new boxOffice
        // list recomposes the row.
        val traktUiState = uiState.value
        val onMovieClick =
            remember(
                keyboardController,
                uiState,
                navigationActions,
            ) {
                TraktMovieClickHandler(
                    keyboardController,
                    navigationActions,
                    uiState,
                )
            }
        // Remembered without keys, so the registrar keeps the map it was first given for as long
        // as this call stays in composition.
        val onFocusChanged = remember { FocusRegistrar(itemFocusStates, 4) }
        val setFocused = remember(expandedState) { FocusStateSetter(expandedState, errorState, 2) }
        TraktMovieRow(
            movies = traktUiState.boxOffice,
            listState = listState,
            onMoveSave = onSeeAll,
            onDownArrowNavigate = onBack,
            onMovieClick = onMovieClick,
            onFocusChanged = onFocusChanged,
            onMovieFocused = setFocused,
        )
    }
}
