/*
 * Keeps a shared clock state current: it writes the wall-clock time at once and then every 15
 * seconds until its coroutine is cancelled at delay.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.MutableLongState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class PremiumClockTicker(
    private val timeState: MutableLongState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        while (true) {
            timeState.longValue = System.currentTimeMillis()
            delay(15_000L)
        }
    }
}
