/*
 * Finds the row whose key matches the selected id, scrolls the list to it in keyboard mode, then
 * retries focusing it; an unmatched id sends focus to the fallback requester instead.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.input.InputModeManager
import kotlinx.coroutines.delay

private suspend fun focusSelectedChannel(
    itemCount: Int,
    inputModeManager: InputModeManager,
    listState: LazyListState,
    rowsState: State<List<PremiumSportsRow>>,
    selectedIdState: MutableState<String>,
    firstRequester: FocusRequester,
    fallbackRequester: FocusRequester,
) {
    if (itemCount == 0) return
    val index = rowsState.value.indexOfFirst { it.key == selectedIdState.value }
    if (index < 0) {
        runCatching { fallbackRequester.requestFocus() }
        return
    }
    inputModeManager.requestInputMode(InputMode.Keyboard)
    listState.scrollToItem(index)
    // Makes up to eight tries 32 ms apart, about 256 ms in all, and stops at the first request
    // that returns true; a thrown failure counts as false.
    repeat(8) {
        delay(32L)
        if (runCatching { firstRequester.requestFocus() }.getOrDefault(false)) {
            return
        }
    }
}
