package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionChannelSource
import kotlinx.coroutines.delay

/**
 * Waits briefly, then moves focus to the given source's requester.
 */
internal class SourceFocusDelay(
    private val focusRequesters: MutableMap<String, FocusRequester>,
    private val source: TelevisionChannelSource,
) {
    /**
     * Waits 50 ms, then focuses the source's requester, adding one to the map if missing; any
     * exception from requestFocus is discarded.
     */
    suspend operator fun invoke() {
        delay(50)
        runCatching {
            focusRequesters.getOrPut(source.sourceKey) { FocusRequester() }.requestFocus()
        }
    }
}
