/*
 * Tries repeatedly to move focus into a picker overlay once per opening. It targets the
 * highlighted option, or the close control when there are no items, and records success in
 * focusRequestedInOpen so later calls return at once.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestPickerFocus(
    focusRequestedInOpen: MutableState<Boolean>,
    overlayDismissed: Boolean,
    items: ArrayList<*>,
    optionFocusRequesters: List<FocusRequester>,
    highlightedIndex: Int,
    closeFocusRequester: FocusRequester
) {
    if (overlayDismissed || focusRequestedInOpen.value) return
    var attempts = 0
    // Eight tries at most, with 40 ms before the first and 30 ms before each later one, for 250 ms
    // in all. If every try fails, the flag stays false.
    while (attempts < 8) {
        delay(if (attempts == 0) 40L else 30L)
        // A thrown request counts as a failed try. The index is clamped, so with 3 items an index
        // of 5 targets option 2.
        val focused = runCatching {
            if (items.isNotEmpty()) optionFocusRequesters[highlightedIndex.coerceIn(0, items.lastIndex)].requestFocus(FocusDirection.Enter)
            else closeFocusRequester.requestFocus(FocusDirection.Enter)
        }
        if (focused.getOrDefault(false)) {
            focusRequestedInOpen.value = true
            return
        }
        attempts += 1
    }
}
