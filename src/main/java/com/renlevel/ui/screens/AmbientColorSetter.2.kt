/*
 * Stores a brightened version of each given color in the shared color state, using its packed
 * value.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.components.brighten

private class AmbientColorSetter(
    private val colorState: MutableState<Color>
) {
    operator fun invoke(color: Color) {
        colorState.value = Color(brighten(color.value))
    }
}
