package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/**
 * Action keys (center, enter, numpad enter) run [onClick] on key UP; the matching key down is consumed.
 */
internal fun infoKeyHandler(
    onClick: () -> Unit,
): (KeyEvent) -> Boolean = { event: KeyEvent ->
    val isAction = event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter
    if (!isAction) {
        // Non-action keys pass through, so D-pad navigation still moves focus.
        false
    } else {
        when (event.type) {
            // The down is consumed too, so the button never sees the press and onClick fires once,
            // on release.
            KeyEventType.KeyDown -> true
            KeyEventType.KeyUp -> {
                onClick()
                true
            }
            else -> false
        }
    }
}
