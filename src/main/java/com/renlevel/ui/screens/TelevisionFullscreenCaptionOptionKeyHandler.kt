/*
 * Translates key-down events on a caption option row into up, down, back and select callbacks, and
 * returns true for every key it acts on.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class TelevisionFullscreenCaptionOptionKeyHandler(
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val onBack: () -> Unit,
    private val onEnter: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown is acted on; the key-up of the same press returns false, so the press is
        // not handled twice.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.DirectionUp -> {
                onUp()
                true
            }

            Key.DirectionDown -> {
                onDown()
                true
            }

            // Left and right are consumed with no action, so horizontal navigation cannot leave
            // the caption list.
            Key.DirectionLeft,
            Key.DirectionRight -> true

            Key.Back,
            Key.Escape -> {
                onBack()
                true
            }

            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter -> {
                onEnter()
                true
            }

            else -> false
        }
    }
}
