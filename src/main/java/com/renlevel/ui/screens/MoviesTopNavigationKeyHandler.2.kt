/*
 * Acts as a key handler for a top navigation row. On key down, Up moves focus to the Stars button,
 * and center or Enter keys pass a category string to the callback. It returns true when it
 * consumes an event.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type

class MoviesTopNavigationKeyHandler(
    private val rowScope: RowScope,
    private val onCategorySelected: (String) -> Unit,
    private val category: String,
    private val focusRequesterProvider: (MoviesTopButton) -> FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        // Only KeyDown is handled, so the matching KeyUp returns false rather than firing the
        // action twice.
        if (event.type != KeyEventType.KeyDown) return false
        when {
            event.key == Key.DirectionUp -> {
                // runCatching swallows any exception from requestFocus, and Up is consumed either
                // way.
                runCatching { focusRequesterProvider(MoviesTopButton.Stars).requestFocus() }
                return true
            }

            event.key == Key.DirectionCenter || event.key == Key.Enter || event.key == Key.NumPadEnter -> {
                // Actor 对应 Actors，其余对应 Actress
                val actorMode = if (category == "Actor") "Actors" else "Actress"
                onCategorySelected(actorMode)
                return true
            }
        }
        return false
    }
}
