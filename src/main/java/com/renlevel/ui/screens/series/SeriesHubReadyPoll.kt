package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal class SeriesHubReadyPoll(
    private val skipLoad: Boolean,
    private val stopPolling: MutableState<Boolean>,
    private val hasMore: () -> Boolean,
    private val screenState: MutableState<String>,
    private val contentReady: MutableState<Boolean>,
) {

    // Polls up to ten times, 45 ms apart, until the content is shown or more items are available.
    suspend fun execute() {
        if (skipLoad) return

        // Once stopPolling is set, later runs return at once without polling again.
        if (stopPolling.value) return
        repeat(10) {
            if (screenState.value == "Content" || readFlag(contentReady)) {
                // Polling stops for good only if contentReady itself is set; a "Content" screen
                // state alone leaves later runs free to poll.
                stopPolling.value = readFlag(contentReady)
                return
            }
            if (hasMore()) {
                stopPolling.value = true
                return
            }
            delay(45)
        }
    }
}
