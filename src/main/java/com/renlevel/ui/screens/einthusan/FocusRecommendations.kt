/*
 * Scrolls the list to the index the caller gives, pauses 40 ms, brings the target into view,
 * pauses 90 ms, then requests focus on the recommendations requester. It returns early on the
 * first focus request that does not throw.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun focusRecommendations(
    bringIntoViewRequester: BringIntoViewRequester,
    listState: LazyListState,
    scrollIndex: Int,
    recommendationsFocusRequester: FocusRequester,
) {
    runCatching { listState.animateScrollToItem(index = scrollIndex) }
    delay(40)
    bringIntoViewRequester.bringIntoView()
    delay(90)
    // Try up to 8 times, 35 ms apart, until requestFocus does not throw.
    repeat(8) {
        // If every attempt fails, the function returns without reporting an error.
        if (runCatching { recommendationsFocusRequester.requestFocus() }.isSuccess) return
        delay(35)
    }
}
