/*
 * Acts as a color callback that stores a brightened copy of each color it receives into the shared
 * Compose state.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.components.brighten

class ContentRequestScreenAmbientSetter(
    private val colorState: MutableState<Color>
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        colorState.value = brighten(color)
    }
}
