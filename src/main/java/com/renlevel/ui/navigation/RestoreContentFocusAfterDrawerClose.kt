/*
 * Once the drawer is Closed and had been opened from content, clears that flag, waits 80 ms, then
 * sets pendingContentFocusRestore for its observers. A closed drawer not opened from content is
 * only logged.
 */
package com.renlevel.ui.navigation

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.tv.material3.DrawerState
import androidx.tv.material3.ExperimentalTvMaterial3Api
import kotlinx.coroutines.delay

@OptIn(ExperimentalTvMaterial3Api::class)
suspend fun restoreContentFocusAfterDrawerClose(
    drawerState: DrawerState,
    drawerOpenedFromContent: MutableState<Boolean>,
    pendingContentFocusRestore: MutableState<Boolean>
) {
    if (
        drawerState.currentValue == androidx.tv.material3.DrawerValue.Closed &&
        drawerOpenedFromContent.value
    ) {
        Log.d("MoviesNav", "  drawer closed → triggering pendingContentFocusRestore")
        // The flag is cleared before the delay, so a second call during the 80 ms wait finds it
        // false and does not set the restore again.
        drawerOpenedFromContent.value = false
        delay(80)
        pendingContentFocusRestore.value = true
    } else if (drawerState.currentValue == androidx.tv.material3.DrawerValue.Closed) {
        Log.d(
            "MoviesNav",
            "  drawer closed but drawerOpenedFromContent=${drawerOpenedFromContent.value}, skipping restore"
        )
    }
}
