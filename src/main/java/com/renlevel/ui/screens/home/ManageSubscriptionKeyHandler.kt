/*
 * Maps key-down events for left, up, down and the three confirm keys to their callbacks and
 * returns true to consume them. Key-up events and every other key, including right, return false
 * so they pass on to other handlers.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ManageSubscriptionKeyHandler(
    private val onLeft: () -> Unit,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val onEnter: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        if (event.type != KeyEventType.KeyDown) {
            false
        } else {
            when (event.key) {
                Key.DirectionLeft -> {
                    onLeft()
                    true
                }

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
                Key.NumPadEnter,
                -> {
                    onEnter()
                    true
                }

                else -> false
            }
        }
}
