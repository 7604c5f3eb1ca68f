/*
 * Maps remote and keyboard key-down events on an audio track row onto up, down, back and activate
 * callbacks, and reports each handled key as consumed.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class TelevisionFullscreenAudioTrackKeyHandler(
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val onBack: () -> Unit,
    private val onEnter: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types fall through unconsumed, so each press fires its callback
        // once.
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

            // Horizontal presses are swallowed without a callback, which keeps focus from moving
            // sideways out of the list.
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
