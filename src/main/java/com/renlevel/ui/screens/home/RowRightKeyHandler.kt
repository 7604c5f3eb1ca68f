/*
 * Mirror of the left-edge handler for a row's right edge: on key-down, Right moves focus to
 * requester and the confirm keys run onEnter only when enabled.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class RowRightKeyHandler(
    private val requester: FocusRequester,
    private val onEnter: () -> Unit,
    private val enabled: Boolean,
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
                    // When disabled, the confirm key still returns true, so the press is swallowed
                    // rather than passed to other handlers.
                    if (enabled) {
                        onEnter()
                    }
                    true
                }

                // Right is consumed even if requestFocus finds no target, so the event never
                // reaches a parent handler.
                Key.DirectionRight -> {
                    requester.requestFocus()
                    true
                }

                else -> false
            }
        }
}
