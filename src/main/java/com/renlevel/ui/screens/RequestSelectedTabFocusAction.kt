/*
 * Runs requestSelectedTabFocusImmediately as a suspending action. It passes on the held menu,
 * item, tab and search states unchanged and drops the function's result.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.ondemand.OnDemandMovieItem

private class RequestSelectedTabFocusAction(
    private val menuState: MutableState<OnDemandMovieItem?>,
    private val items: List<OnDemandMovieItem>,
    private val tabState: MutableState<OnDemandTab>,
    private val searchState: MutableState<OnDemandSearchResults?>,
    private val addMovieSearchState: MutableState<OnDemandSearchResults?>
) {
    suspend operator fun invoke() {
        requestSelectedTabFocusImmediately(
            menuState,
            items,
            tabState,
            searchState,
            addMovieSearchState
        )
    }
}
