/*
 * When disposed, invokes the callback currently held in the State with false, so the newest lambda
 * runs.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State

private class CallbackDisposable(private val callbackState: State<(Boolean) -> kotlin.Unit>) : DisposableEffectResult {
    public override fun dispose() {
        val playbackActive = false;
        this.callbackState.value.invoke(playbackActive);
    }
}
