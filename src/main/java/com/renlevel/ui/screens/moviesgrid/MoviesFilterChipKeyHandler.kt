/*
 * Key handler for a filter chip: on key-down of the D-pad center or Enter key it calls onClick and
 * reports the event as consumed.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class MoviesFilterChipKeyHandler(
    private val onClick: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        var handled = false
        // Key-up and any other key return false, so those events stay unhandled.
        if (event.type == KeyEventType.KeyDown) {
            if (event.key == Key.DirectionCenter || event.key == Key.Enter) {
                onClick()
                handled = true
            }
        }
        return handled
    }
}
