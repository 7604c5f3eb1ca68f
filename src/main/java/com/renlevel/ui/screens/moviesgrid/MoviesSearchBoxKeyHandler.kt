package com.renlevel.ui.screens.moviesgrid

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

/**
 * D-pad key handling for the search box:
 *
 *   - direction-DOWN fires [onDown]
 *   - direction-CENTER / Enter / NumPad-Enter fires [onEnter] unless
 *     [isEnterDisabled]; the key is consumed either way
 */
internal class MoviesSearchBoxKeyHandler(
    private val isEnterDisabled: Boolean,
    private val onEnter: () -> Unit,
    private val onDown: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                // Enter is consumed even when disabled, so other handlers never see it.
                if (!isEnterDisabled) onEnter()
                true
            }
            // DOWN is always consumed here, unlike the keyboard key handler.
            Key.DirectionDown -> {
                onDown()
                true
            }
            else -> false
        }
    }
}
