/*
 * Runs one synchronous pass that aligns home-screen focus state: continue-watching focus, then
 * row, genre, section and item focus, then catch-up focus, then hero focus, and finally the focus
 * coordinator's registry and last focus. All state is held in mutable holders passed in from
 * outside, so the results stay visible to the caller after run returns. The holders are shared
 * between the calls rather than copied.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.ContentSection
import com.renlevel.ui.screens.home.FocusKey
import com.renlevel.ui.screens.home.HomeFocusCoordinator
import com.renlevel.ui.screens.home.HomeUiState

internal class HomeInitialSync(
    private val focusCoordinator: HomeFocusCoordinator,
    private val uiState: HomeUiState,
    private val heroState: MutableState<FocusablePinnedIndicesReducers.FocusableCatchupItem?>,
    private val focusedRowState: MutableState<ContentSection?>,
    private val scrollState: MutableState<ColumnDialid?>,
    private val selectionState: MutableState<SelectionSnapshot>,
    private val rows: List<ContentSection>,
    private val genres: List<GenreSummary>,
    private val sections: List<GenreSection>,
    private val items: List<FocusableItem>,
    private val searchState: MutableState<Dialid?>,
    private val errorState: MutableState<Dialid?>,
    private val loadingState: MutableState<Dialid?>,
    private val favoritesState: MutableState<Dialid?>,
    private val continueState: MutableState<Dialid?>,
    private val recentState: MutableState<Dialid?>,
    private val pinnedItems: List<ContentSection>,
    private val focusKeyState: MutableState<FocusKey?>,
    private val focusedIndex: MutableIntState
) {
    fun run() {
        // scrollState goes to all four sync calls and selectionState to the first three, so
        // reordering them changes which call sees the others' values.
        syncContinueFocus(uiState, heroState, focusedRowState, scrollState, selectionState)
        syncFocusStates(
            scrollState = scrollState,
            rows = rows,
            genres = genres,
            sections = sections,
            items = items,
            searchState = searchState,
            errorState = errorState,
            loadingState = loadingState,
            favoritesState = favoritesState,
            selectionState = selectionState
        )
        syncCatchupFocus(uiState, continueState, recentState, scrollState, selectionState)
        syncHeroFocus(focusedIndex, focusKeyState, scrollState, pinnedItems)
        // Pruning and clamping come after every sync call, so they act on the state those calls
        // left behind.
        focusCoordinator.pruneRegistry()
        focusCoordinator.clampLastFocus()
    }
}
