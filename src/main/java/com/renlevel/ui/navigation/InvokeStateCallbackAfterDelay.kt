/*
 * Waits 120 ms, then runs whatever callback the state holds at that moment. A null value skips the
 * call.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun invokeStateCallbackAfterDelay(callbackState: MutableState<(() -> Unit)?>) {
    delay(120)
    callbackState.value?.invoke()
}
