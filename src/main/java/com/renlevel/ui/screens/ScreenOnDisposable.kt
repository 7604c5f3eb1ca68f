/*
 * Clears the window's keep-screen-on flag when the effect is disposed; a null activity or window
 * makes disposal do nothing.
 */
package com.renlevel.ui.screens

import android.app.Activity
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class ScreenOnDisposable(
    private val activity: Activity?
) : DisposableEffectResult {
    override fun dispose() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
