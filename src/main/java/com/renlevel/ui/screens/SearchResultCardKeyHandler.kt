/*
 * Key-down handler for a search result card. Left always runs the left action and Center or Enter
 * runs the select action, each consuming the event. Other keys and non-down events pass through
 * unconsumed.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class SearchResultCardKeyHandler(
    private val onLeft: () -> Unit,
    private val onSelect: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionLeft -> {
                onLeft()
                true
            }

            Key.DirectionCenter, Key.Enter -> {
                onSelect()
                true
            }

            else -> false
        }
    }
}
