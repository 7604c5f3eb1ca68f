package com.renlevel.ui.screens.catchup

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

/** Detaches the lifecycle observer when the effect leaves the composition. */
class PopularCatchupEpisodesDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: androidx.lifecycle.a_2
) : DisposableEffectResult {
    /**
     * Without this removal the lifecycle keeps holding the observer and calling it after the
     * effect leaves.
     */
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
