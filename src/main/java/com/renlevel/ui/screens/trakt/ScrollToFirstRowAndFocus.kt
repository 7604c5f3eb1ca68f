package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal suspend fun scrollToFirstRowAndFocus(
    listState: LazyListState,
    requester: FocusRequester
) {
    // Scroll to the top first, then wait 80 ms so the first row has a chance to compose before
    // focus is requested.
    listState.animateScrollToItem(0)
    delay(80)
    // The first row may not be attached yet, so focus is retried a few times.
    repeat(times = 8) {
        // Only an exception counts as failure. In the worst case this waits 80 + 8×30 = 320 ms and
        // then returns with focus unchanged.
        if (runCatching { requester.requestFocus() }.isSuccess) return
        delay(30)
    }
}
