/*
 * Key handler for a row's left edge: on key-down, any confirm key runs onEnter and Left moves
 * focus to requester, and both consume the event.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class RowLeftKeyHandler(
    private val requester: FocusRequester,
    private val onEnter: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        if (event.type != KeyEventType.KeyDown) {
            false
        } else {
            when (event.key) {
                Key.Enter,
                Key.DirectionCenter,
                Key.NumPadEnter,
                -> {
                    onEnter()
                    true
                }

                // Focus moves only on Left; up, down, right and key-up events return false and are
                // left to other handlers.
                Key.DirectionLeft -> {
                    requester.requestFocus()
                    true
                }

                else -> false
            }
        }
}
