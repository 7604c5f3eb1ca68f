package com.renlevel.ui.navigation

import android.app.Activity
import androidx.compose.runtime.DisposableEffectResult

/**
 * With a null activity, dispose does nothing and the keep-screen-on flag is left as is.
 */
class ClearKeepScreenOnEffect(
    private val activity: Activity?
) : DisposableEffectResult {
    override fun dispose() {
        // Allow the device to turn off the screen again once this effect is disposed.
        activity?.window?.clearFlags(
            android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
    }
}
