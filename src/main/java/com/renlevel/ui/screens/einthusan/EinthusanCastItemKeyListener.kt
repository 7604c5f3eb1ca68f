/*
 * Sends key-down Up and Down presses on a cast item to callbacks, and each callback's Boolean
 * result decides whether the event is consumed.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class EinthusanCastItemKeyListener(
    private val onDirectionUp: () -> Boolean,
    private val onDirectionDown: () -> Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        if (event.type != KeyEventType.KeyDown) {
            // Key-up events are ignored, so one press triggers a callback only once.
            false
        } else when (event.key) {
            Key.DirectionUp -> onDirectionUp()
            Key.DirectionDown -> onDirectionDown()
            else -> false
        }
}
