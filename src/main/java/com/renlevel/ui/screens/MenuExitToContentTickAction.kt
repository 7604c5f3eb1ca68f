/*
 * Handles a menu-exit tick by requesting focus on the selected tab, then recording the tick so the
 * same value is not handled twice.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.runtime.MutableState
import com.renlevel.data.ondemand.OnDemandMovieItem

private class MenuExitToContentTickAction(
    private val tick: Int,
    private val tickState: MutableState<Int>,
    private val tabState: MutableState<OnDemandTab>,
    private val menuState: MutableState<OnDemandMovieItem?>,
    private val items: List<OnDemandMovieItem>,
    private val searchState: MutableState<OnDemandSearchResults?>,
    private val addMovieSearchState: MutableState<OnDemandSearchResults?>
) {
    suspend operator fun invoke() {
        // Tick 0 means no request. For example, tick 3 with tickState 2 requests focus and records
        // 3.
        if (tick == 0 || tick == tickState.value) return
        Log.d("TraktNav", "menuExitToContentTick fired tick=$tick tab=${tabState.value}")
        requestSelectedTabFocusImmediately(
            menuState,
            items,
            tabState,
            searchState,
            addMovieSearchState
        )
        // Recorded only after the focus request returns, so if the request throws, the tick stays
        // unhandled.
        tickState.value = tick
    }
}
