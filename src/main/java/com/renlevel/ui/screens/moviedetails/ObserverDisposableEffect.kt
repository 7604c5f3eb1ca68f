/*
 * A disposal result for a Compose effect that detaches the given observer from the owner's
 * lifecycle when the effect is disposed.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class ObserverDisposableEffect(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() { lifecycleOwner.lifecycle.removeObserver(observer) }
}
