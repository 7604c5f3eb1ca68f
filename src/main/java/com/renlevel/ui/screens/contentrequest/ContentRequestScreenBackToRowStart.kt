/*
 * Returns a horizontal row to its first item, then moves focus back onto it.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun backToRowStart(rowState: LazyListState, rowFocus: FocusRequester) {
    rowState.scrollToItem(0); delay(30)
    // Tries focus five times, 30 ms apart, ignoring any exception thrown.
    repeat(5) { runCatching { rowFocus.requestFocus() }; delay(30) }
}
