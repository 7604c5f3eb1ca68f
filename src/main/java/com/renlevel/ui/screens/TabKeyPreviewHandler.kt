/*
 * Turns key-down presses into calls to three callbacks and returns whether the key was handled, in
 * the shape a preview key handler expects.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class TabKeyPreviewHandler(
    private val onEscape: () -> Unit,
    private val onEnter: () -> Unit,
    private val onDirectionDown: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Any event that is not key-down is reported as unhandled, so each press fires a callback
        // once.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }

        when (event.key) {
            Key.Escape -> onEscape()
            Key.Enter,
            Key.DirectionCenter,
            Key.NumPadEnter,
            -> onEnter()
            Key.DirectionDown -> onDirectionDown()
            else -> return false
        }
        // Only the listed keys reach here and are reported as consumed.
        return true
    }
}
