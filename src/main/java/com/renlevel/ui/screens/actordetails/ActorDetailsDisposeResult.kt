/*
 * Detaches an ActorFocusRestorer from the lifecycle when the owning DisposableEffect leaves
 * composition, so it stops receiving lifecycle events.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import app.lazygrid.state.ActorFocusRestorer

internal class ActorDetailsDisposeResult(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: ActorFocusRestorer
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
