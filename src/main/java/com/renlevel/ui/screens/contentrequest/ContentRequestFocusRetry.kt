/*
 * Snaps one list to its first item, waits about one frame and requests focus. Only if that request
 * throws does it call the hub-section helper on the second list, wait, and try three more times.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.util.animateHubSectionIntoViewDefault
import kotlinx.coroutines.delay

internal class ContentRequestFocusRetry(
    private val firstListState: LazyListState,
    private val secondListState: LazyListState,
    private val requester: FocusRequester,
) {
    suspend fun run() {
        val maxAttempts = 3
        val retryDelayMs = 30L
        val secondScrollDelayMs = 60L
        val scrollToStart = 0
        val scrollOffset = 0
        val frameDelayMs = 16L

        firstListState.scrollToItem(scrollToStart, scrollOffset)
        delay(frameDelayMs)

        // Success means only that requestFocus did not throw. Its return value is not looked at.
        val focused = runCatching { requester.requestFocus() }.isSuccess
        if (focused) return

        // Bring the section into view, then keep retrying focus while the layout settles.
        secondListState.animateHubSectionIntoViewDefault(3)
        delay(secondScrollDelayMs)
        repeat(maxAttempts) {
            runCatching { requester.requestFocus() }
            delay(retryDelayMs)
        }
    }
}
