/*
 * Makes one delayed focus attempt with no retry, unlike the row focus effects, so a failure is
 * simply dropped.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class FocusRequestDelayEffect internal constructor(
    private val focusRequester: FocusRequester,
) {
    /** 延迟 80ms 后请求焦点，失败时忽略。 */
    public suspend fun run() {
        delay(80)
        runCatching { focusRequester.requestFocus() }
    }
}
