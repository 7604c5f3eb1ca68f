/*
 * Uses up a pending menu name once the drawer is open and no other restore is active. It launches
 * restoreMenuFocus for that menu in the given scope and clears the pending name.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

suspend fun restorePendingMenuFocus(
    drawerState: DrawerState,
    pendingMenuNameState: MutableState<String?>,
    activeRestoreMenuState: MutableState<String?>,
    scope: CoroutineScope,
    focusTickState: MutableState<Int>,
    focusRestorerState: MutableState<(() -> Unit)?>,
) {
    val pendingMenuName = pendingMenuNameState.value ?: return
    if (activeRestoreMenuState.value != null) return
    if (drawerState.currentValue != DrawerValue.Open) return
    // valueOf throws if the stored name matches no HomeMenuItem entry.
    val pendingMenu = HomeMenuItem.valueOf(pendingMenuName)
    scope.launch {
        restoreMenuFocus(
            targetMenu = pendingMenu,
            focusTickState = focusTickState,
            focusRestorerState = focusRestorerState,
        )
    }
    // The name is cleared right after the launch, not when the restore finishes, so the next call
    // returns at the first check instead of launching a second restore.
    pendingMenuNameState.value = null
}
