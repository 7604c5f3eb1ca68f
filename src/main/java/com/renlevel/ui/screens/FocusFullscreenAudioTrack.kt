/*
 * Moves focus to an audio-track row only when autoFocus is set. An empty list focuses
 * firstRequester instead; otherwise the list scrolls to the clamped start row, waits 40 ms and
 * focuses that row's requester. Scroll and focus failures are swallowed.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.player.TrackChoice
import kotlinx.coroutines.delay

private suspend fun LazyListState.focusFullscreenAudioTrack(
    autoFocus: Boolean,
    items: List<TrackChoice>,
    initialIndex: Int?,
    firstRequester: FocusRequester,
    requesters: List<FocusRequester>,
) {
    if (!autoFocus) return
    if (items.isEmpty()) {
        delay(40)
        runCatching { firstRequester.requestFocus() }
        return
    }
    // Clamps the start row into range: initialIndex 7 with 3 items gives 2, and null gives 0.
    val index = (initialIndex ?: 0).coerceIn(0, items.lastIndex)
    // Scroll the target row into view before requesting its focus.
    runCatching { scrollToItem(index) }
    delay(40)
    runCatching { requesters[index].requestFocus() }
}
