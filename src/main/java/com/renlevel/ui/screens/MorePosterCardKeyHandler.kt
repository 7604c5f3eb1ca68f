package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * D-pad handling for More poster cards. Up/down are consumed only when the optional callback
 * reports it handled the move; centre/enter opens the card.
 */
internal class MorePosterCardKeyHandler(
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?,
    private val onCenter: () -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Only key-down acts. Key-up returns false, so one press fires onCenter once rather than
        // on both down and up.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            // A null callback, or one returning false, leaves the event unconsumed so normal focus
            // movement still happens.
            Key.DirectionUp -> onUp?.invoke() == true
            Key.DirectionDown -> onDown?.invoke() == true
            // Centre, Enter and NumPadEnter all open the card and are always consumed.
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                onCenter()
                true
            }
            else -> false
        }
    }
}
