/*
 * On key-down, up, down and the three confirm keys run their callbacks and are consumed. Unlike
 * ManageSubscriptionKeyHandler, Left is not handled here, so another handler can act on it.
 */
package com.renlevel.ui.screens.home

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class UpgradeSubscriptionKeyHandler(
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
                // Left is not consumed and calls nothing here.
                Key.DirectionLeft -> false

                Key.DirectionUp -> {
                    onUp()
                    true
                }

                Key.DirectionDown -> {
                    onDown()
                    true
                }

                // Enter, the D-pad centre and the numeric keypad Enter all count as confirm.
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
