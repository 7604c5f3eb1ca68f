/*
 * For a nonzero index that differs from the last one handled, requests tab focus immediately, then
 * records that index so repeats are ignored.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

// Synchroniseer lastIndex.
internal suspend fun syncLastIndex(targetIndex: Int, lastIndexState: MutableState<Int>, items: List<FavouriteUiItem>, filterState: MutableState<String>, selectedState: MutableState<Int>, focusState: MutableState<Boolean>) {
    if (targetIndex == 0) return
    if (targetIndex == lastIndexState.value) return
    requestSelectedTabFocusImmediately(items, filterState, selectedState, focusState)
    lastIndexState.value = targetIndex
}
