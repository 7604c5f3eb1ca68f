/*
 * Scrolls the guide list to initialIndex, clamped to the item range, then after a short delay
 * focuses that item; an empty list does nothing.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun scrollToInitialItem(
    items: List<*>,
    initialIndex: Int,
    listState: LazyListState,
    focusRequesters: List<FocusRequester>,
) {
    if (items.isEmpty()) return
    // For example, index 9 with 5 items becomes 4.
    val targetIndex = initialIndex.coerceIn(0, items.lastIndex)
    runCatching { listState.scrollToItem(targetIndex) }
    delay(40L)
    runCatching { focusRequesters[targetIndex].requestFocus() }
}
