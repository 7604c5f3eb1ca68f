/*
 * Wraps a color state as a (Color) -> Unit callback; each call overwrites the state with
 * brighten(color).
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.renlevel.ui.components.brighten

class AmbientSetter(private val target: MutableState<Color>) : (Color) -> Unit {
    override fun invoke(color: Color) {
        target.value = brighten(color)
    }
}
