/*
 * Moves focus to the selected tab once the top controls are showing. The result of the focus
 * request goes into focusState, so after a true result later calls return early.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.renlevel.data.ondemand.OnDemandMovieItem
import kotlinx.coroutines.delay

private class InitialTopFocusAction(
    private val menuActive: Boolean,
    private val topControlsVisible: Boolean,
    private val focusState: MutableState<Boolean>,
    private val menuState: MutableState<OnDemandMovieItem?>,
    private val items: List<OnDemandMovieItem>,
    private val selectedTabState: MutableState<OnDemandTab>,
    private val searchState: MutableState<OnDemandSearchResults?>,
    private val addMovieSearchState: MutableState<OnDemandSearchResults?>
) {
    suspend operator fun invoke() {
        // Nothing happens while the menu is active, while the top controls are hidden, when focus
        // is already taken, or while a detail return is pending.
        if (menuActive) return
        if (!topControlsVisible) return
        if (focusState.value) return
        if (isDetailReturnPending(menuState)) return
        Log.d("TraktNav", "initialTopFocus fired menuActive=$menuActive topControlsVisible=$topControlsVisible")
        // The guards above are not checked again after this 80 ms wait.
        delay(80L)
        focusState.value = requestSelectedTabFocusImmediately(
            menuState,
            items,
            selectedTabState,
            searchState,
            addMovieSearchState
        )
    }
}
