/*
 * Scrolls the list back to its first item, waits 40 ms, then runs the callback.
 */
package com.renlevel.ui.screens.series

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.delay

private suspend fun focusTopControls(
    listState: LazyListState,
    onFocused: () -> Unit,
) {
    try {
        listState.animateScrollToItem(0)
    } catch (_: Throwable) {}
    delay(40)
    onFocused()
}
