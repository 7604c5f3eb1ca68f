/*
 * Intercepts D-pad key-down events for one chip before focus handling: Left on the first chip is
 * consumed and runs onLeft, while Up and Down are consumed only when their callback returns true.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

internal class ChipKeyPreviewLambda(
    private val index: Int,
    private val onLeft: () -> Unit,
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean =
        when {
            event.type != KeyEventType.KeyDown -> false
            event.key == Key.DirectionLeft -> (index == 0).also { if (it) onLeft() }
            // A null callback leaves the event unhandled.
            event.key == Key.DirectionUp -> onUp?.invoke() ?: false
            event.key == Key.DirectionDown -> onDown?.invoke() ?: false
            else -> false
        }
}
