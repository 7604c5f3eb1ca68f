/*
 * Waits 40 ms, then runs action; cancelling the coroutine during the wait skips action.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.delay

internal suspend fun switchPageAfterDelay(action: () -> Unit) {
    delay(40L)
    action()
}
