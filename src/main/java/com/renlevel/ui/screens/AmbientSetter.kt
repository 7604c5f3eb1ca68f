/*
 * Both the lambda factory and the class store the colour, after passing it through brighten, into
 * the shared ambient colour state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.components.brighten

private fun ambientSetter(ambientColor: MutableState<Color>): (Color) -> Unit = { color ->
    ambientColor.value = brighten(color)
}

internal class AmbientSetter(
    private val ambientColor: MutableState<Color>
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        ambientColor.value = brighten(color)
    }
}
