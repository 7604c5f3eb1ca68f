/*
 * Bumps the series tick counter immediately when a nonzero tick arrives and Series is selected,
 * with no delay.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import com.renlevel.ui.screens.home.HomeMenuItem

suspend fun seriesTickOnSelect(
    seriesTick: Int,
    selectedMenu: HomeMenuItem,
    seriesTickState: MutableState<Int>,
) {
    if (seriesTick == 0) return
    if (selectedMenu == HomeMenuItem.Series) {
        seriesTickState.value += 1
    }
}
