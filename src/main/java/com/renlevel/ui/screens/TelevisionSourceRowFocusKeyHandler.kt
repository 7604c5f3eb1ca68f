/*
 * Handles keys on a source row: Left and Right move focus to two separate requesters, Up and Down
 * run callbacks, and the select keys run onEnter. Arrows act on key-down, but select acts only on
 * key-up, so the action runs once the press is released.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class TelevisionSourceRowFocusKeyHandler(
    private val focusRequesterLeft: FocusRequester,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val focusRequesterRight: FocusRequester,
    private val onEnter: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean = when {
        // Each branch tests type and key together, so an arrow key-up matches nothing and returns
        // false.
        event.type == KeyEventType.KeyDown && event.key == Key.DirectionLeft -> {
            focusRequesterLeft.requestFocus()
            true
        }

        event.type == KeyEventType.KeyDown && event.key == Key.DirectionUp -> {
            onUp()
            true
        }

        event.type == KeyEventType.KeyDown && event.key == Key.DirectionDown -> {
            onDown()
            true
        }

        event.type == KeyEventType.KeyDown && event.key == Key.DirectionRight -> {
            focusRequesterRight.requestFocus()
            true
        }

        (event.key == Key.Enter || event.key == Key.DirectionCenter || event.key == Key.NumPadEnter) &&
            event.type == KeyEventType.KeyUp -> {
            // A select key-down reaches the else branch and returns false, leaving it unconsumed.
            onEnter()
            true
        }

        else -> false
    }
}
