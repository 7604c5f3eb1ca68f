/*
 * Maps key-down events on a preview pane to actions, as a Compose key handler that returns true
 * when it consumes the event. Up requests focus on the given requester, Left runs onLeft, and any
 * of the three select keys runs onEnter.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class TelevisionPreviewPaneEnterKeyHandler(
    private val focusRequester: FocusRequester,
    private val onLeft: () -> Unit,
    private val onEnter: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types are never consumed here, so each press acts only on its
        // down edge.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        return when (event.key) {
            Key.DirectionUp -> {
                focusRequester.requestFocus()
                true
            }

            Key.DirectionLeft -> {
                onLeft()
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
