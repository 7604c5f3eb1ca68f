/*
 * Routes key-down events on a preview pane: Left and Up run their callbacks, Down requests focus
 * on the given requester, and the three select keys run onEnter. Returning true consumes the
 * event; any other key returns false so it keeps propagating.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class TelevisionPreviewPaneKeyHandler(
    private val onLeft: () -> Unit,
    private val focusRequester: FocusRequester,
    private val onUp: () -> Unit,
    private val onEnter: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Filtering on key-down first means every key-up event falls through unconsumed.
        if (event.type != KeyEventType.KeyDown) {
            return false
        }
        return when (event.key) {
            Key.DirectionLeft -> {
                onLeft()
                true
            }

            Key.DirectionDown -> {
                focusRequester.requestFocus()
                true
            }

            Key.DirectionUp -> {
                onUp()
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
