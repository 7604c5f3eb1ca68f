/*
 * Maps remote-control key-down events from a search text field to navigation callbacks. Left and
 * right are consumed only while the query is blank, so while text is present they are left to the
 * text field. Up always hides the hint flag, as do left and right with a blank query. Down only
 * forwards to its callback.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class TelevisionChannelSearchFieldBackHandler(
    private val query: String,
    private val onLeft: () -> Unit,
    private val onRight: (() -> Unit)?,
    private val onUp: () -> Unit,
    private val onDown: () -> Unit,
    private val hintVisible: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Key-up and other event types return false, so each press acts once.
        if (event.type != KeyEventType.KeyDown) return false

        return when (event.key) {
            Key.DirectionLeft -> {
                // With text present, false leaves the event unconsumed for the text field.
                if (query.isBlank()) {
                    hintVisible.value = false
                    onLeft()
                    true
                } else {
                    false
                }
            }
            Key.DirectionRight -> {
                if (query.isBlank()) {
                    hintVisible.value = false
                    // The hint is hidden even when onRight is null and the event ends up
                    // unconsumed.
                    if (onRight != null) {
                        onRight()
                        true
                    } else {
                        false
                    }
                } else {
                    false
                }
            }
            Key.DirectionUp -> {
                hintVisible.value = false
                onUp()
                true
            }
            // Down leaves hintVisible unchanged, unlike the other three directions.
            Key.DirectionDown -> {
                onDown()
                true
            }
            else -> false
        }
    }
}
