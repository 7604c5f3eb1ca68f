/*
 * After 80 ms, focuses the first row; it skips empty lists and swallows any requestFocus failure.
 */
package com.renlevel.ui.screens.player

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun requestFirstFocusAfterDelay(
    items: List<*>,
    focusRequesters: List<FocusRequester>,
) {
    if (items.isEmpty()) return
    delay(80)
    runCatching { focusRequesters[0].requestFocus() }
}
