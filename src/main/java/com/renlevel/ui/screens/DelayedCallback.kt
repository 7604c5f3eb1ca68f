/*
 * Waits 120 ms and then calls onDone, unless enabled is zero.
 */
package com.renlevel.ui.screens

import kotlinx.coroutines.delay

internal suspend fun delayedCallback(
    enabled: Int,
    onDone: () -> Unit,
) {
    if (enabled == 0) {
        return
    } else {
        delay(120L)
        onDone()
    }
}
