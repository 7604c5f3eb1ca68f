/*
 * Maps D-pad key-downs on a channel card to callbacks. Left, right and up return the callback's
 * Boolean, so the caller decides whether the event is consumed. Select keys call onEnter and
 * always consume the event.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class ChannelCardKeyHandler(
    private val onLeft: () -> Boolean,
    private val onRight: () -> Boolean,
    private val onUp: () -> Boolean,
    private val onEnter: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Repeats are not filtered, so a held key fires a callback for each repeat.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.DirectionLeft -> onLeft()
            Key.DirectionRight -> onRight()
            Key.DirectionUp -> onUp()
            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                onEnter()
                true
            }

            else -> false
        }
    }
}
