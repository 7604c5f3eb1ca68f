/*
 * Refocuses a row while resetting another list: a child coroutine on the receiver scope scrolls
 * scrollState to the top in parallel, while run animates section 1 of listState into view, waits
 * 60ms and calls requestFocus five times 30ms apart, even after one succeeds.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.util.animateHubSectionIntoViewDefault
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RowFocusLaunchEffect internal constructor(
    private val listState: LazyListState,
    private val scrollState: LazyListState,
    private val requester: FocusRequester,
) {
    public suspend fun CoroutineScope.run() {
        launch { ScrollToTopEffect(scrollState).run() }
        listState.animateHubSectionIntoViewDefault(1)
        delay(60)
        repeat(5) {
            runCatching { requester.requestFocus() }
            delay(30)
        }
    }
}
