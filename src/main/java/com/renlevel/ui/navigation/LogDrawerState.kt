/*
 * Logs the drawer value, the content flag and the selected menu under the "MoviesNav" tag, then
 * sets the content flag to true the first time the drawer is seen open.
 */
package com.renlevel.ui.navigation

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import androidx.tv.material3.DrawerValue
import com.renlevel.ui.screens.home.HomeMenuItem

suspend fun logDrawerState(
    drawerState: DrawerState,
    drawerOpenedFromContent: MutableState<Boolean>,
    selectedMenu: HomeMenuItem,
) {
    Log.d(
        "MoviesNav",
        "MainShell drawerState=${drawerState.currentValue} drawerOpenedFromContent=${drawerOpenedFromContent.value} selectedMenu=$selectedMenu",
    )
    // This only turns the flag from false to true. Nothing here sets it back, so a closed drawer
    // leaves it unchanged.
    if (drawerState.currentValue == DrawerValue.Open && !drawerOpenedFromContent.value) {
        drawerOpenedFromContent.value = true
        Log.d("MoviesNav", "  → set drawerOpenedFromContent=true")
    }
}
