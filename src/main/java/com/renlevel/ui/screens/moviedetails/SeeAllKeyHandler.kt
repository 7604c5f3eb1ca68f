/*
 * Calls onSelect when center or Enter is pressed, and consumes only those key-down events.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SeeAllKeyHandler(
    private val onSelect: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Other event types are skipped, so one press calls onSelect once and not again on
        // release.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionCenter, Key.Enter -> {
                onSelect()
                true
            }

            else -> false
        }
    }
}
