/*
 * Effect result that clears the row focus controller's callback on dispose; a null controller does
 * nothing.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult

class MovieRowDisposeAction(
    val controller: EinthusanRowFocusController?,
) : DisposableEffectResult {
    override fun dispose() {
        if (controller != null && controller.callback != null) {
            controller.callback = null
        }
    }
}
