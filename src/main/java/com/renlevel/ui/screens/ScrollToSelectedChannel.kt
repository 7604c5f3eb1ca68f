/*
 * Scrolls a channel list to the selected channel and focuses that item after a short pause.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.delay

private suspend fun scrollToSelectedChannel(
    index: Int,
    stable: Boolean,
    group: com.renlevel.ui.screens.TelevisionPlayerGroup?,
    channelKey: String?,
    focusRequester: androidx.compose.ui.focus.FocusRequester,
    listState: androidx.compose.foundation.lazy.LazyListState,
    focusRequesters: List<androidx.compose.ui.focus.FocusRequester>,
    selectedKeyState: androidx.compose.runtime.MutableState<String?>
) {
    // At index 0 the list is not scrolled, and only focusRequester is focused, 40 ms later.
    if (index == 0) {
        delay(40)
        runCatching { focusRequester.requestFocus() }
        return
    }
    // When stable, the target is channelKey's position in the group, or 0 if the key is absent;
    // otherwise the target is 0.
    val target = if (stable) {
        group?.channels?.indexOfFirst { it.channelKey == channelKey }?.takeIf { it >= 0 } ?: 0
    } else {
        0
    }
    runCatching { listState.scrollToItem(target) }
    delay(40)
    if (stable && selectedKeyState.value == channelKey) return
    runCatching { focusRequesters[target].requestFocus() }
}
