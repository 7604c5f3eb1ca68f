/*
 * Briefly shows the AddMovies highlight for 500 ms whenever the tab index changes to a new
 * non-zero value.
 */
package com.renlevel.ui.screens

internal suspend fun updateTabHighlight(tabIndexState: androidx.compose.runtime.State<Int>, lastTabIndex: androidx.compose.runtime.MutableState<Int>, tab: androidx.compose.runtime.MutableState<OnDemandTab>, highlightVisible: androidx.compose.runtime.MutableState<Boolean>) {
    // Index 0 returns before anything happens, and lastTabIndex is left as it was.
    if (tabIndexState.value == 0) return
    // Repeating the stored index does nothing, so one change triggers only one flash.
    if (tabIndexState.value == lastTabIndex.value) return
    lastTabIndex.value = tabIndexState.value
    if (tab.value == OnDemandTab.AddMovies) {
        highlightVisible.value = true
        kotlinx.coroutines.delay(500)
        highlightVisible.value = false
    }
}
