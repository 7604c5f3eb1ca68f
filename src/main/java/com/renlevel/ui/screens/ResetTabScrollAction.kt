/*
 * Applies a tab change. It clears the AddMovies query, sort and submenu when leaving that tab,
 * calls the personal-tab callback, and copies the selected tab into the current tab. Then it
 * scrolls the grid to the top unless a selection key exists.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState

private class ResetTabScrollAction(
    private val onPersonalTab: () -> Unit,
    private val tabState: MutableState<OnDemandTab>,
    private val selectedTabState: MutableState<OnDemandTab>,
    private val queryState: MutableState<String>,
    private val sortState: MutableState<String>,
    private val subMenuState: MutableState<AddMoviesSubMenu>,
    private val searchState: MutableState<OnDemandSearchResults?>,
    private val addMovieSearchState: MutableState<OnDemandSearchResults?>,
    private val gridState: LazyGridState
) {
    suspend operator fun invoke() {
        // tabState still holds the old tab here, so this runs only when moving away from
        // AddMovies.
        if (tabState.value == OnDemandTab.AddMovies && selectedTabState.value != OnDemandTab.AddMovies) {
            queryState.value = ""
            sortState.value = ""
            subMenuState.value = AddMoviesSubMenu.Browse
        }
        if (selectedTabState.value == OnDemandTab.Personal) {
            onPersonalTab()
        }
        // Copied only after the checks above, because they compare the old tab with the new one.
        tabState.value = selectedTabState.value
        // When tabSelectionKey returns non-null, the grid is left where it is instead of scrolling
        // to item 0.
        if (tabSelectionKey(tabState = selectedTabState, searchState = searchState, addMovieSearchState = addMovieSearchState) != null) return
        runCatching { gridState.animateScrollToItem(0) }
    }
}
