/*
 * Once loading is done and while the visible flag is still false, waits 80 ms and then requests
 * focus for the selected tab.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.viewModels.FavouritesUiState
import kotlinx.coroutines.delay

// Refresh/focus zichtbaarheid.
internal suspend fun refreshFocusVisibility(skipCheck: Boolean, uiState: FavouritesUiState, visibleState: MutableState<Boolean>, items: List<FavouriteUiItem>, filterState: MutableState<String>, selectedState: MutableState<Int>, focusState: MutableState<Boolean>) {
    if (skipCheck) return
    if (uiState.isLoading) return
    if (visibleState.value) return
    delay(80L)
    // Stores the focus request's Boolean result, so false leaves later calls free to retry.
    visibleState.value = requestSelectedTabFocusImmediately(items, filterState, selectedState, focusState)
}
