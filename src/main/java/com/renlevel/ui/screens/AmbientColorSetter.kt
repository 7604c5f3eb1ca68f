/*
 * Callable as a plain (Color) -> Unit; it stores the brightened color in the wrapped Compose
 * state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.components.brighten

internal class AmbientColorSetter(private val state: MutableState<Color>) : (Color) -> Unit {
    override fun invoke(value: Color) {
        state.value = brighten(value)
    }
}
