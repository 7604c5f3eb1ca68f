/*
 * Turns D-pad key-down events on a refresh control into focus moves and callbacks. It returns true
 * to consume arrow and confirm keys, and false for any other key so outer handlers still receive
 * it.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class PremiumRefreshKeyHandler(
    private val leftFocusRequester: FocusRequester?,
    private val rightFocusRequester: FocusRequester?,
    private val consumeMove: () -> Unit,
    private val scrollToEnd: () -> Unit,
    private val downFocusRequester: FocusRequester?,
    private val requestOpen: () -> Unit,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events are left unconsumed, so each press triggers its action only once.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> {
                // Left is consumed even when there is no left target or the request throws.
                runCatching { leftFocusRequester?.requestFocus() }
                true
            }
            Key.DirectionRight -> {
                // The move callback runs when there is no right target, the request throws, or it
                // reports false. The key is consumed either way.
                if (!(rightFocusRequester?.let { runCatching { it.requestFocus() }.getOrDefault(false) } ?: false)) {
                    consumeMove()
                }
                true
            }
            Key.DirectionUp -> {
                scrollToEnd()
                true
            }
            Key.DirectionDown -> {
                if (!(downFocusRequester?.let { runCatching { it.requestFocus() }.getOrDefault(false) } ?: false)) {
                    consumeMove()
                }
                true
            }
            Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                requestOpen()
                true
            }
            else -> false
        }
    }
}
