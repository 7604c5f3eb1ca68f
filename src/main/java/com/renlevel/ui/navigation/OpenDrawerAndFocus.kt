/*
 * Opens the drawer by marking it open in the internal state before setting the drawer state. After
 * 30 ms it hands the item to the pending focus action, if any.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.delay

private suspend fun openDrawerAndFocus(
    drawerState: DrawerState,
    item: HomeMenuItem,
    internalDrawerOpenState: MutableState<Boolean>,
    pendingDrawerFocusAction: MutableState<((HomeMenuItem?) -> Unit)?>
) {
    internalDrawerOpenState.value = true
    drawerState.setValue(DrawerValue.Open)
    delay(30)
    pendingDrawerFocusAction.value?.invoke(item)
}
