/*
 * Jumps listState to its first item without animation, waits 16ms and tries focus once; only if
 * requestFocus throws does it animate section 2 of scrollState into view, wait 60ms and retry
 * three times at 30ms intervals.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.util.animateHubSectionIntoViewDefault
import kotlinx.coroutines.delay

class SecondRowFocusEffect internal constructor(
    private val listState: LazyListState,
    private val scrollState: LazyListState,
    private val requester: FocusRequester,
) {
    public suspend fun run() {
        listState.scrollToItem(0)
        delay(16)
        // 直接请求焦点失败时，先把对应分区滚入视野再重试
        if (runCatching { requester.requestFocus() }.isSuccess) return
        scrollState.animateHubSectionIntoViewDefault(2)
        delay(60)
        repeat(3) {
            runCatching { requester.requestFocus() }
            delay(30)
        }
    }
}
