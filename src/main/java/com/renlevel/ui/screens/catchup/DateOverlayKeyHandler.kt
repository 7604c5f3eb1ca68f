package com.renlevel.ui.screens.catchup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

/** Remote: activates the date overlay item when D-pad center or Enter is pressed down. */
internal class DateOverlayKeyHandler(
    private val onClick: () -> Unit,
) : (KeyEvent) -> Boolean {
    /**
     * Acts only on key down; the matching key up returns false and is passed on, so one press
     * calls onClick once.
     */
    override fun invoke(event: KeyEvent): Boolean =
        if (event.type == KeyEventType.KeyDown &&
            (event.key == Key.DirectionCenter || event.key == Key.Enter)
        ) {
            onClick()
            true
        } else {
            false
        }
}
