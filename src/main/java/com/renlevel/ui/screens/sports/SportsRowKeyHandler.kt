/*
 * Handles key-down presses at row level. Left always calls onLeft. Up or down call onVertical with
 * the row key, index 0 and a step of -1 or 1. Each handled arrow is consumed, while other keys and
 * key-up events pass through.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class SportsRowKeyHandler(
    private val rowKey: String,
    private val onLeft: () -> Unit,
    private val onVertical: (String, Int, Int) -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> {
                onLeft()
                true
            }
            Key.DirectionUp -> {
                onVertical(rowKey, 0, -1)
                true
            }
            Key.DirectionDown -> {
                onVertical(rowKey, 0, 1)
                true
            }
            else -> false
        }
    }
}
