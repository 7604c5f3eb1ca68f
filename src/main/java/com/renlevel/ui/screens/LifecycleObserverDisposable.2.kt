/*
 * Removes the given lifecycle observer from its owner's lifecycle when the Compose effect that
 * returned this result is disposed.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposable(
    private val owner: LifecycleOwner,
    private val observer: PlayerLifecycleObserver
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
