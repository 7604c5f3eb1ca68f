/*
 * Sets the page state to the main settings page unless flag is zero.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState

internal suspend fun setMainSettingsPage(
    flag: Int,
    pageState: MutableState<SettingsPage>,
) {
    if (flag == 0) {
        return
    } else {
        pageState.value = SettingsPage.MAIN
    }
}
