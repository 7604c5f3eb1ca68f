/*
 * Calls onVisible at once when not visible; otherwise after 450 ms, and again 700 ms later if
 * still visible.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun observeVisibility(onVisible: () -> Unit, visibleState: MutableState<Boolean>) {
    if (!visibleState.value) {
        onVisible()
        return
    }
    delay(450L)
    onVisible()
    delay(700L)
    if (visibleState.value) onVisible()
}
