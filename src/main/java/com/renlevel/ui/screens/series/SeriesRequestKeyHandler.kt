/*
 * Key listener for the request control. It consumes key-down Down and Left presses and calls the
 * matching callback. Every other key, and every non-key-down event, returns false so the event
 * keeps propagating.
 */
package com.renlevel.ui.screens.series

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.key.key

private class SeriesRequestKeyHandler(
    private val onDirectionDown: () -> Unit,
    private val onDirectionLeft: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        when (event.key) {
            Key.DirectionDown -> {
                onDirectionDown()
                return true
            }
            Key.DirectionLeft -> {
                onDirectionLeft()
                return true
            }
        }
        return false
    }
}
