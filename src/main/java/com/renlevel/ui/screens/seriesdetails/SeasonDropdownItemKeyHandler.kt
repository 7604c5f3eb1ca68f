/*
 * Handles keys for a dropdown row: on key down of D-pad center or Enter it runs onClick and
 * consumes the event, and every other event, including key up, passes through unhandled.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeasonDropdownItemKeyHandler(
    private val onClick: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean = when {
        event.type == KeyEventType.KeyDown &&
                (event.key == Key.DirectionCenter || event.key == Key.Enter) -> {
            onClick(); true
        }
        else -> false
    }
}
