/*
 * Removes the home lifecycle observer from its owner when the enclosing disposable effect leaves
 * composition.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner

internal class HomeLifecycleDisposable(
    private val owner: LifecycleOwner,
    private val observer: HomeLifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        owner.lifecycle.removeObserver(observer)
    }
}
