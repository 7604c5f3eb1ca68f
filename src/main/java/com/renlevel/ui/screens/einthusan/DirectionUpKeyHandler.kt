/*
 * Reports true only for a key-down of the up arrow while isEnabled returns true.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class DirectionUpKeyHandler(
    private val isEnabled: () -> Boolean
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // The && chain short-circuits, so isEnabled runs only for up-arrow key-downs.
        return event.type == KeyEventType.KeyDown &&
                event.key == Key.DirectionUp &&
                isEnabled()
    }
}
