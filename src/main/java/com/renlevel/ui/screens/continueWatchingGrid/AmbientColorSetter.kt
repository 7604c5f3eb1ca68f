/*
 * Stores each color it is called with, after passing it through brighten, into a Compose state its
 * creator holds.
 */
package com.renlevel.ui.screens.continueWatchingGrid

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color

import com.renlevel.ui.components.brighten

internal class AmbientColorSetter(
    private val ambientColor: MutableState<Color>
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        // Setting value makes Compose recompose whatever reads this state.
        ambientColor.value = brighten(color)
    }
}
