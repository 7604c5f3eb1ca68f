/*
 * Once the drawer was opened from content, no restore key is pending and the drawer is Closed,
 * waits 80 ms, runs onRestoreFocus if set, then clears the opened-from-content flag.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.ExperimentalTvMaterial3Api
import kotlinx.coroutines.delay

@OptIn(ExperimentalTvMaterial3Api::class)
suspend fun restoreFocusAfterDrawerCloseWhenIdle(
    drawerState: DrawerState,
    drawerOpenedFromContent: MutableState<Boolean>,
    pendingRestoreKey: MutableState<String?>,
    onRestoreFocus: MutableState<(() -> Unit)?>
) {
    if (!drawerOpenedFromContent.value) return
    if (pendingRestoreKey.value != null) return
    if (drawerState.currentValue != DrawerValue.Closed) return
    delay(80)
    onRestoreFocus.value?.invoke()
    // The flag is cleared only after the callback, so a call made during the wait can pass the
    // guards too.
    drawerOpenedFromContent.value = false
}
