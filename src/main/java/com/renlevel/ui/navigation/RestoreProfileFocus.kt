/*
 * Resets the three pending tick counters to zero unless Settings is selected. When Profile is
 * selected, it also clears focus, waits 80 ms and runs the menu restorer if one is set.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.delay

suspend fun restoreProfileFocus(
    focusManager: FocusManager,
    selectedMenuState: State<HomeMenuItem>,
    pendingSeriesTickState: MutableState<Int>,
    pendingProfileTickState: MutableState<Int>,
    pendingSettingsTickState: MutableState<Int>,
    menuRestorerState: State<(() -> Unit)?>,
) {
    val selectedMenu = selectedMenuState.value
    if (selectedMenu != HomeMenuItem.Settings) {
        pendingSeriesTickState.value = 0
        pendingProfileTickState.value = 0
        pendingSettingsTickState.value = 0
    }

    // Settings keeps its pending ticks, and every menu other than Profile stops here.
    if (selectedMenu != HomeMenuItem.Profile) return

    // force = true clears focus even if a focused component would otherwise hold it.
    focusManager.clearFocus(force = true)
    delay(80)
    menuRestorerState.value?.invoke()
}
