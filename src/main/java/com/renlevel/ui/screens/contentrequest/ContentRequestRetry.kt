/*
 * Resets listState to its start, then tries to focus requester; if that throws, it scrolls
 * laterListState's section 1 into view and makes three more attempts 30 ms apart, ignoring
 * failures.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.util.animateHubSectionIntoViewDefault
import kotlinx.coroutines.delay

suspend fun contentRequestRetry(
    listState: LazyListState,
    laterListState: LazyListState,
    requester: FocusRequester,
) {
    listState.scrollToItem(0, 0)
    delay(16)
    if (runCatching { requester.requestFocus() }.isSuccess) return
    laterListState.animateHubSectionIntoViewDefault(1)
    delay(60)
    repeat(3) {
        runCatching { requester.requestFocus() }
        delay(30)
    }
}
