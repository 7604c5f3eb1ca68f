/*
 * Handles a restore tick on the on-demand screen. If no restore is in progress, it either launches
 * grid focus on the item to restore or falls back to focusing the tab row, then records the tick.
 * On the AddMovies tab it does neither, but the tick is still recorded. The grid branch runs in a
 * new coroutine on scope, so the tick is set without waiting for the scroll.
 */
package com.renlevel.ui.screens

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.ondemand.OnDemandMovieItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class RestoreTickAction(
    private val tick: Int,
    private val restoring: Boolean,
    private val tickState: MutableState<Int>,
    private val tabState: MutableState<OnDemandTab>,
    private val detailReturnPendingState: MutableState<OnDemandMovieItem?>,
    private val menuState: MutableState<OnDemandMovieItem?>,
    private val itemsState: State<List<OnDemandMovieItem>>,
    private val selectedState: MutableState<OnDemandMovieItem?>,
    private val focusState: MutableState<Boolean>,
    private val scrollState: MutableState<Boolean>,
    private val pendingState: MutableState<PendingDetailFocus?>,
    private val scope: CoroutineScope,
    private val items: List<OnDemandMovieItem>,
    private val indexState: MutableState<String?>,
    private val gridState: LazyGridState,
    private val topFocusState: MutableState<Boolean>,
    private val tabFocusState: MutableState<Boolean>,
    private val contentFocusState: MutableState<Boolean>
) {
    suspend operator fun invoke() {
        // Tick 0 means no request, and a tick equal to tickState was already handled. For example,
        // tick 5 with tickState 4 goes on.
        if (tick == 0 || tick == tickState.value) return
        // While restoring is true the tick stays unrecorded, so a later call with the same tick
        // can still run.
        if (restoring) return
        Log.d("TraktNav", "restoreTick fired tick=$tick tab=${tabState.value}")
        if (tabState.value != OnDemandTab.AddMovies) {
            // Focus the grid when a selection can be restored, otherwise fall back to the tab row.
            if (
                isSelectedIndexValid(
                    tabState = tabState,
                    detailReturnPendingState = detailReturnPendingState,
                    menuState = menuState,
                    disabledState = itemsState,
                    selectedState = selectedState,
                    focusState = focusState,
                    scrollState = scrollState,
                    pendingState = pendingState
                )
            ) {
                // The index comes from findSelectedItemIndex with the same arguments as the check
                // above. RequestGridFocusAction then clamps it into the list, with tabState passed
                // as its tab state.
                RequestGridFocusAction(
                    index = findSelectedItemIndex(
                        tabState = tabState,
                        detailReturnPendingState = detailReturnPendingState,
                        menuState = menuState,
                        disabledState = itemsState,
                        selectedState = selectedState,
                        focusState = focusState,
                        scrollState = scrollState,
                        pendingState = pendingState
                    ),
                    items = itemsState,
                    coroutineScope = scope,
                    itemList = items,
                    focusState = tabState,
                    titleState = indexState,
                    gridState = gridState
                ).let { scope.launch { it() } }
            } else {
                // The tab-row fallback gets scope and the top, tab and content focus flags.
                requestSelectedTabFocus(
                    scope,
                    topFocusState,
                    items,
                    tabState,
                    tabFocusState,
                    contentFocusState
                )
            }
        }
        // Set on both branches and for AddMovies, so a repeat of this tick returns early.
        tickState.value = tick
    }
}
