/*
 * Applies one keep-screen-on flag to the player view, if there is one, and to the activity window,
 * adding or clearing the window flag to match.
 */
package com.renlevel.ui.screens.player

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.MutableState
import androidx.media3.ui.PlayerView

private suspend fun applyKeepScreenOn(
    activity: Activity?,
    playerViewState: MutableState<PlayerView?>,
    keepScreenOnState: MutableState<Boolean>,
) {
    playerViewState.value?.keepScreenOn = keepScreenOnState.value
    // A missing activity or window skips only the window step; the player view has already been
    // updated.
    activity?.window?.let { window ->
        if (keepScreenOnState.value) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }
}
