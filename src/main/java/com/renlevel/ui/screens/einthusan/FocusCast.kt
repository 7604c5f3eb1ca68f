/*
 * Scrolls the list to item 2, brings the requester's target into view, then keeps requesting focus
 * on the cast requester until one request succeeds.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusCast(
    bringIntoViewRequester: BringIntoViewRequester,
    listState: LazyListState,
    castFocusRequester: FocusRequester,
) {
    // A failed scroll is ignored, so bringing the target into view and requesting focus still run.
    runCatching { listState.animateScrollToItem(index = 2) }
    delay(40)
    bringIntoViewRequester.bringIntoView()
    delay(90)
    // Try up to 8 times, 35 ms apart, until requestFocus does not throw.
    repeat(8) {
        if (runCatching { castFocusRequester.requestFocus() }.isSuccess) return
        delay(35)
    }
}
