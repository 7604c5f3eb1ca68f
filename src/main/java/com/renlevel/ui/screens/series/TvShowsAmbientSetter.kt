/*
 * Function object that stores brighten applied to each incoming colour into ambientState, so
 * readers see the adjusted colour, not the raw one.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.components.brighten

private class TvShowsAmbientSetter(
    private val ambientState: MutableState<Color>,
) : (Color) -> Unit {
    override fun invoke(color: Color) {
        ambientState.value = brighten(color)
    }
}
