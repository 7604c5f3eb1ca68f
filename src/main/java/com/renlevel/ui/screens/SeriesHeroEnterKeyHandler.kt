/*
 * Turns a press of Center, Enter or NumPadEnter into one call of the enter callback with the
 * stored movie. Key-down and key-up of those keys are consumed, while other keys and event types
 * return false so other handlers can receive them.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.model.MovieDto

/**
 * Feature: Enter/D-Pad Center Key Handler
 * Responsibilities:
 * - Consumes CENTER or ENTER KeyDowns.
 * - Calls onEnter(movie) on CENTER or ENTER KeyUps.
 */
class SeriesHeroEnterKeyHandler(
    private val movie: MovieDto,
    private val onEnter: (MovieDto) -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return when (event.key) {
            Key.DirectionCenter, Key.Enter, Key.NumPadEnter -> {
                when (event.type) {
                    // Consuming key-down, including auto-repeats while the key is held, keeps
                    // parent handlers from acting before the release.
                    KeyEventType.KeyDown -> true
                    KeyEventType.KeyUp -> {
                        // Firing on key-up gives exactly one call per release, however long the
                        // key was held.
                        onEnter(movie)
                        true
                    }
                    else -> false
                }
            }
            else -> false
        }
    }
}
