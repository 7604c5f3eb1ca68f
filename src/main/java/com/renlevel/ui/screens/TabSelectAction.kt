/*
 * Remembers the chosen name as the current tab's title, then passes the movie to the selection
 * callback.
 */
package com.renlevel.ui.screens

import com.renlevel.data.ondemand.OnDemandMovieItem

class TabSelectAction(
    private val tabName: String,
    private val onSelect: (OnDemandMovieItem) -> Unit,
    private val movie: OnDemandMovieItem,
    private val tabState: androidx.compose.runtime.MutableState<OnDemandTab>,
    private val tab1Title: androidx.compose.runtime.MutableState<String?>,
    private val tab2Title: androidx.compose.runtime.MutableState<String?>
) : () -> Unit {

    override fun invoke() {
        // The title is written before onSelect runs, so the callback runs after the state holds
        // the new name; the Series tab stores no title but still selects.
        when (tabState.value) {
            OnDemandTab.AddMovies -> {
                tab2Title.value = tabName
            }
            OnDemandTab.Movies -> {
                tab1Title.value = tabName
            }
            OnDemandTab.Series -> {}
        }
        onSelect(movie)
    }
}
