/*
 * Key-event callback for a star card that calls the select action for the confirm keys (d-pad
 * center, Enter, numpad Enter) and returns whether it consumed the event.
 */
package com.renlevel.ui.screens.stars

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class StarPersonCardKeyHandler(
    private val onSelect: () -> Unit
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down counts, so one press fires onSelect once rather than again on key-up, and
        // key-up is left unconsumed.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.DirectionCenter,
            Key.Enter,
            Key.NumPadEnter -> {
                onSelect()
                true
            }

            else -> false
        }
    }
}
