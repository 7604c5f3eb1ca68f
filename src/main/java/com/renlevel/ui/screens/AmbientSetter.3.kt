/*
 * Holds a glow state and, on each call, stores a brightened copy of the given color there.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.components.brighten

private class AmbientSetter(private val glowState: MutableState<Color>) : (Color) -> Unit {
    override fun invoke(color: Color) {
        glowState.value = brighten(color)
    }
}
