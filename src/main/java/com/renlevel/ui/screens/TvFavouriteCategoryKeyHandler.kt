/*
 * On a key-down of D-pad Down, moves focus to the given requester and reports the event as
 * consumed. Every other key or event type returns false, so normal focus handling goes on.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class TvFavouriteCategoryKeyHandler(
    private val columnScope: ColumnScope,
    private val focusRequester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            Key.DirectionDown -> {
                // A failed focus request is swallowed, yet true is still returned, so the Down
                // press is consumed even when focus did not move.
                runCatching { focusRequester.requestFocus() }
                true
            }
            else -> false
        }
    }
}
