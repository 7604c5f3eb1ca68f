/*
 * Handles presses on one event card. Up and down go to the vertical callback with the row key, the
 * card index and a step of -1 or 1. Left leaves the row only from the first card.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SportsCardKeyHandler(
    private val index: Int,
    private val rowKey: String,
    private val onLeft: () -> Unit,
    private val onVertical: (String, Int, Int) -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types are not consumed, so the callbacks run once per press, on
        // key-down.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            // Only the first card in a row hands the left key to the row.
            Key.DirectionLeft -> {
                if (index == 0) onLeft()
                index == 0
            }
            Key.DirectionUp -> {
                onVertical(rowKey, index, -1)
                true
            }
            Key.DirectionDown -> {
                onVertical(rowKey, index, 1)
                true
            }
            else -> false
        }
    }
}
