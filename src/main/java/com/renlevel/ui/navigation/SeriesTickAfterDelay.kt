/*
 * Bumps the series tick counter by one, 80 ms after a nonzero tick, but only if Series was the
 * selected menu when the call began.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.HomeMenuItem
import kotlinx.coroutines.delay

suspend fun seriesTickAfterDelay(
    seriesTick: Int,
    selectedMenu: HomeMenuItem,
    seriesTickState: MutableState<Int>,
) {
    if (seriesTick == 0) return
    if (selectedMenu != HomeMenuItem.Series) return
    delay(80)
    seriesTickState.value += 1
}
