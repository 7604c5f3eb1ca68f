/*
 * Compose effect cleanup that removes the resume-focus observer from the owner's lifecycle when
 * the effect is disposed.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import app.player.callbacks.ResumeFocusObserver

private class LifecycleObserverDisposable(private val owner: LifecycleOwner, private val observer: ResumeFocusObserver) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
