/*
 * Suspends while setting the given drawer's value to Closed.
 */
package com.renlevel.ui.navigation

import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue

private suspend fun setDrawerClosed(drawerState: DrawerState) {
    drawerState.setValue(DrawerValue.Closed)
}
