/*
 * Handles key-down events for the search box. Up always collapses it and calls the dismiss
 * callback, and Left does the same only when the query is blank. Down hands control to the
 * caller's callback.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class SearchBoxKeyHandler(
    private val query: String,
    private val onDismiss: () -> Unit,
    private val onDown: () -> Unit,
    private val expandedState: MutableState<Boolean>
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // Key-up events return false, so each press acts once.
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> {
                if (query.isBlank()) {
                    expandedState.value = false
                    onDismiss()
                    true
                } else {
                    false
                }
            }
            Key.DirectionUp -> {
                expandedState.value = false
                onDismiss()
                true
            }
            Key.DirectionDown -> {
                onDown()
                true
            }
            else -> false
        }
    }
}
