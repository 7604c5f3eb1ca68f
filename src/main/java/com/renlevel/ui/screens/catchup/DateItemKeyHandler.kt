/*
 * Handles key-downs on one date item. Up and down call onUp and onDown, and Enter, centre or
 * numpad Enter call onSelect with this item's index. Other keys return false so they propagate.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class DateItemKeyHandler(
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val onSelect: (Int) -> Unit,
    private val index: Int
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        if (event.nativeKeyEvent.repeatCount > 0) {
            // A held key acts only once: repeats of the handled keys are consumed without calling
            // anything, while repeats of other keys such as left or right pass through.
            return event.key == Key.DirectionUp ||
                event.key == Key.DirectionDown ||
                event.key == Key.Enter ||
                event.key == Key.DirectionCenter ||
                event.key == Key.NumPadEnter
        }

        return when (event.key) {
            Key.DirectionUp -> {
                onUp()
                true
            }

            Key.DirectionDown -> {
                onDown()
                true
            }

            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                onSelect(index)
                true
            }

            else -> false
        }
    }
}
