/*
 * Removes a StateResumeObserver from its lifecycle owner when the Compose DisposableEffect that
 * returned this result is disposed, so it stops getting lifecycle events.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import app.effects.StateResumeObserver

class ObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: StateResumeObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
