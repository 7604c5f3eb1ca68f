/*
 * Needs the drawer opened from content and no pending restore key; once the drawer is Closed,
 * waits 80 ms, calls onRestoreFocus if present and clears the flag.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import androidx.tv.material3.ExperimentalTvMaterial3Api
import kotlinx.coroutines.delay

@OptIn(ExperimentalTvMaterial3Api::class)
suspend fun restoreSideRailFocusAfterDrawerClose(
    drawerState: DrawerState,
    drawerOpenedFromContent: MutableState<Boolean>,
    pendingRestoreKey: MutableState<String?>,
    onRestoreFocus: MutableState<(() -> Unit)?>
) {
    if (!drawerOpenedFromContent.value || pendingRestoreKey.value != null) return
    // While the drawer is not Closed, returns without touching the flag, so a later call after
    // closing can still restore.
    if (drawerState.currentValue == DrawerValue.Closed) {
        delay(80)
        onRestoreFocus.value?.invoke()
        drawerOpenedFromContent.value = false
    }
}
