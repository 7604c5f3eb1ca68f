/*
 * Waits 120 ms, then runs the pending action if one is still set.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

private suspend fun invokeAfterNavigationDelay(
    pendingActionState: MutableState<(() -> Unit)?>
) {
    delay(120)
    pendingActionState.value?.invoke()
}
