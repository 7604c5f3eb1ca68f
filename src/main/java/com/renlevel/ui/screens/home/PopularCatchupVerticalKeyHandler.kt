/*
 * Handles key events for D-pad Up and Down presses only, letting their optional callbacks decide
 * whether the event is consumed; all other events, including key releases, return false.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class PopularCatchupVerticalKeyHandler(
    private val onUpKey: (() -> Boolean)?,
    private val onDownKey: (() -> Boolean)?,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        when {
            event.type == KeyEventType.KeyDown &&
                event.key == Key.DirectionUp &&
                onUpKey != null -> onUpKey.invoke()
            // A Down press with no handler returns false through the elvis default.
            event.type == KeyEventType.KeyDown &&
                event.key == Key.DirectionDown -> onDownKey?.invoke() ?: false
            else -> false
        }
}
