/*
 * Returned from a DisposableEffect, so when the effect leaves composition or restarts, the
 * observer is removed from the owner's lifecycle and gets no more events.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleObserverDisposer(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleEventObserver,
) : DisposableEffectResult {
    override fun dispose() =
        lifecycleOwner.lifecycle.removeObserver(observer)
}
