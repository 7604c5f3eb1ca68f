/*
 * Acts as a DisposableEffect result that removes the lifecycle observer from its owner's lifecycle
 * when the effect is disposed.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleOwner
import screenhelpers.LifecycleDisposeObserver

internal class SearchBackdropDisposable(
    val owner: LifecycleOwner,
    val observer: LifecycleDisposeObserver,
) : DisposableEffectResult {
    override fun dispose() = owner.lifecycle.removeObserver(observer)
}
