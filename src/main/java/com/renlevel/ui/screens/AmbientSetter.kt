package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import com.renlevel.ui.components.brighten

/**
 * Every color passed in is brightened before it is stored.
 */
private fun ambientSetter(ambientColor: MutableState<Color>): (Color) -> Unit = { color ->
    ambientColor.value = color.brighten()
}
