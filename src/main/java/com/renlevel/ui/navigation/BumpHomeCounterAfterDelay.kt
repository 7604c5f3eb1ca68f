/*
 * After an 80 ms pause, passes the counter's value, 1 and the counter state to
 * ComposeHelpers.addToState, but only if the flag is nonzero and Home is current.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.delay
import app.compose.util.ComposeHelpers

private suspend fun bumpHomeCounterAfterDelay(
    enabledFlag: Int,
    menuItemState: MutableState<HomeMenuItem>,
    counterState: MutableState<Int>,
) {
    if (enabledFlag == 0) return
    if (menuItemState.value != HomeMenuItem.Home) return

    // The menu item is checked before this wait, not after it.
    delay(80)
    with(ComposeHelpers) { (counterState.value).addToState(1, counterState) }
}
