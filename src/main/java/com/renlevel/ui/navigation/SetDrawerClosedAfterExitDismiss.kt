/*
 * Puts the given drawer in the Closed state; same body as setDrawerClosed.
 */
package com.renlevel.ui.navigation

import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue

private suspend fun setDrawerClosedAfterExitDismiss(drawerState: DrawerState) {
    drawerState.setValue(DrawerValue.Closed)
}
