/*
 * A disposal result that detaches the given MenuResumeObserver from the owner's lifecycle when the
 * Compose effect is disposed.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import app.navigation.actions.MenuResumeObserver

class RemoveLifecycleObserverEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: MenuResumeObserver
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
