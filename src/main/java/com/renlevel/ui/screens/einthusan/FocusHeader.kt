package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun focusHeader(
    bringIntoViewRequester: BringIntoViewRequester,
    headerFocusRequester: FocusRequester,
) {
    // No list scroll here; only bring-into-view runs before the focus attempts.
    bringIntoViewRequester.bringIntoView()
    delay(90)
    // Try up to 8 times, 35 ms apart, until requestFocus does not throw.
    repeat(8) {
        // Worst case: 90 + 8 × 35 = 370 ms of delays, then it returns without error.
        if (runCatching { headerFocusRequester.requestFocus() }.isSuccess) return
        delay(35)
    }
}
