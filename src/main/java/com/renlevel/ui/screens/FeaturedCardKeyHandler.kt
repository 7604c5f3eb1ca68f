/*
 * Turns a select key press into a click on one featured movie, acting as a function from a key
 * event to whether that event was handled.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.model.MovieDto

internal class FeaturedCardKeyHandler(
    private val movie: MovieDto,
    private val onClick: (MovieDto) -> Unit
) : Function1<KeyEvent, Boolean> {

    override fun invoke(event: KeyEvent): Boolean {
        val isSelectKey =
            event.key == Key.DirectionCenter ||
            event.key == Key.Enter ||
            event.key == Key.NumPadEnter

        // Any other key returns false, leaving the event for other handlers.
        if (!isSelectKey) return false

        // Consume key down, trigger the click on key up
        return when (event.type) {
            // Key down returns true so no other handler acts on the press before the matching key
            // up fires the click.
            KeyEventType.KeyDown -> true
            KeyEventType.KeyUp -> {
                onClick(movie)
                true
            }
            else -> false
        }
    }
}
