/*
 * Moves focus to the first row: after a 16ms pause it tries the requester once and stops if no
 * exception is thrown; otherwise it animates section 0 into view, waits 60ms and retries three
 * times at 30ms intervals, ignoring errors.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.util.animateHubSectionIntoViewDefault
import kotlinx.coroutines.delay

class FirstRowFocusEffect internal constructor(
    private val listState: LazyListState,
    private val requester: FocusRequester,
) {
    public suspend fun run() {
        delay(16)
        // 直接请求焦点失败时，先把对应分区滚入视野再重试
        if (runCatching { requester.requestFocus() }.isSuccess) return
        listState.animateHubSectionIntoViewDefault(0)
        delay(60)
        repeat(3) {
            runCatching { requester.requestFocus() }
            delay(30)
        }
    }
}
