/*
 * When requested, scrolls the list to the clamped start row and focuses that row after a short
 * delay. With no items, it focuses the fallback requester instead.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestGuideFocus(
    requestFocus: Boolean,
    items: List<com.renlevel.data.television.TelevisionProgram>,
    initialIndex: Int,
    focusRequester: FocusRequester,
    listState: LazyListState,
    focusRequesters: List<FocusRequester>
) {
    if (!requestFocus) return
    if (items.isNotEmpty()) {
        // For example, initialIndex 7 with 5 items gives 4, and -2 gives 0.
        val target = initialIndex.coerceIn(0, items.lastIndex)
        // Failures from scrolling or focusing are swallowed, so the function still returns
        // normally.
        runCatching { listState.scrollToItem(target) }
        delay(best_guide_focus_delay_ms)
        runCatching { focusRequesters[target].requestFocus() }
    } else {
        delay(best_guide_focus_delay_ms)
        runCatching { focusRequester.requestFocus() }
    }
}

private const val best_guide_focus_delay_ms = 40L
