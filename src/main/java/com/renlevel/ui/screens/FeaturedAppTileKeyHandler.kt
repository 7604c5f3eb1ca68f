/*
 * Maps key-down events on a featured app tile to its navigation and selection callbacks, and
 * returns true when the event is consumed. Key-up and any other events are never consumed.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class FeaturedAppTileKeyHandler(
    private val index: Int,
    private val onLeft: () -> Unit,
    private val onUp: () -> Boolean,
    private val onDown: () -> Boolean,
    private val onSelect: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        when {
            event.type != KeyEventType.KeyDown -> false
            event.key == Key.DirectionLeft -> {
                // Left is consumed only on the first tile (index 0). On other tiles it returns
                // false, which leaves the event for other handlers.
                if (index == 0) onLeft()
                index == 0
            }
            event.key == Key.DirectionUp -> onUp()
            event.key == Key.DirectionDown -> onDown()
            // The confirm keys fire onSelect on key-down and are always consumed.
            event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter -> {
                onSelect()
                true
            }
            else -> false
        }
}
