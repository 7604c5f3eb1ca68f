package com.renlevel.ui.screens.moviesgrid

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

/**
 * D-pad key handling for an on-screen keyboard key.
 *
 * On key down, direction-CENTER / Enter / NumPad-Enter fires [onEnter];
 * direction-DOWN fires [onDown] only when [isDownEnabled]. Every other key
 * is left unhandled.
 */
internal class MoviesKeyboardKeyHandler(
    private val onEnter: () -> Unit,
    private val onDown: () -> Unit,
    private val isDownEnabled: Boolean,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only key down is handled, so one press fires once. Key up returns false.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                onEnter()
                true
            }
            // When disabled, DOWN returns false so the event stays unconsumed and can reach other
            // handlers.
            Key.DirectionDown -> if (isDownEnabled) {
                onDown()
                true
            } else {
                false
            }
            else -> false
        }
    }
}
