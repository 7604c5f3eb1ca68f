/*
 * Waits 180 ms, then runs the callback once in this coroutine.
 */
package com.renlevel.ui.navigation

import kotlinx.coroutines.delay

private suspend fun invokeCallbackAfterDelay(callback: () -> Unit) {
    delay(180)
    callback()
}
