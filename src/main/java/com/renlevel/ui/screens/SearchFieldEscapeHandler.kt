/*
 * Decides how the search field reacts to keys that leave it. Escape and Up always mark search
 * inactive and return onEscapeOrLeftDismiss's result, while Left does the same only when the query
 * is blank. Down returns onDownKey's result, and only key-down events are handled.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

private class SearchFieldEscapeHandler(
    private val query: String,
    private val onEscapeOrLeftDismiss: () -> Boolean,
    private val onDownKey: () -> Boolean,
    private val isSearchActive: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.type != KeyEventType.KeyDown) {
            return false
        }
        return when (keyEvent.key) {
            Key.DirectionLeft -> {
                // With text present, Left returns false and is left unconsumed for other handlers.
                if (query.isNotBlank()) {
                    false
                } else {
                    // The flag is cleared before the callback, so it already reads false when
                    // onEscapeOrLeftDismiss runs.
                    isSearchActive.value = false
                    onEscapeOrLeftDismiss()
                }
            }
            Key.Escape,
            Key.DirectionUp -> {
                isSearchActive.value = false
                onEscapeOrLeftDismiss()
            }
            Key.DirectionDown -> onDownKey()
            else -> false
        }
    }
}
