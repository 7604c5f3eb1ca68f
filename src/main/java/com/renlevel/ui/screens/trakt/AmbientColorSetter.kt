package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.components.brighten

/** Stores a brightened version of the given color as the ambient backdrop color. */
private class AmbientColorSetter(
    private val colorState: MutableState<Color>,
) : (androidx.compose.ui.graphics.Color) -> Unit {
    override fun invoke(color: androidx.compose.ui.graphics.Color) {
        // The brightened color is stored, not the input, and each call replaces the previous
        // value.
        colorState.value = brighten(color)
    }
}
