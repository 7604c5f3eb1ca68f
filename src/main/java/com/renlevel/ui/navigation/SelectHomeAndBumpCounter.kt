/*
 * When the flag is nonzero, makes Home both the current and the selected menu item, then closes
 * the drawer. It raises the first counter if Home was already current and the second counter
 * otherwise.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.CoroutineScope

private suspend fun selectHomeAndBumpCounter(
    enabledFlag: Int,
    currentItemState: MutableState<HomeMenuItem>,
    selectedItemState: MutableState<HomeMenuItem>,
    scope: CoroutineScope,
    drawerState: DrawerState,
    firstCounterState: MutableState<Int>,
    secondCounterState: MutableState<Int>,
) {
    if (enabledFlag == 0) return

    // Read before the writes below, or the comparison would always see Home.
    val previous = currentItemState.value
    selectedItemState.value = HomeMenuItem.Home
    currentItemState.value = HomeMenuItem.Home

    closeDrawer(
        scope = scope,
        drawerState = drawerState,
    )

    if (previous == HomeMenuItem.Home) {
        firstCounterState.value += 1
    } else {
        secondCounterState.value += 1
    }
}
