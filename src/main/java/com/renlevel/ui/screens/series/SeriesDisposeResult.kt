/*
 * Acts as a DisposableEffect result whose dispose clears the given state to null when the effect
 * leaves composition.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

class SeriesDisposeResult<T>(
    private val stash: MutableState<T?>
) : DisposableEffectResult {
    override fun dispose() {
        stash.value = null
    }
}
