package com.renlevel.ui.screens

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.material3.CarouselState
import com.renlevel.data.model.MovieDto

/**
 * Feature: Creates the shared key handler for the HeroCarouselSlider focus item.
 *
 * Handles:
 *  - D-pad Center/Enter → consume key-down; on key-up, trigger the click if at least 300ms
 *    have passed since [keyDownTime].
 *  - D-pad Left → call onLeftEdge and consume if already on the first item,
 *    otherwise let CarouselState handle normal navigation.
 *  - D-pad Up   → on key-down, delegate to onUpEdge; its result decides whether the event is consumed.
 *  - D-pad Down → on key-down, delegate to onDownEdge; its result decides whether the event is consumed.
 *
 * Returns false when no movie exists at the carousel's active index.
 */
class SeriesHeroKeyHandler(
    private val movies: List<MovieDto>,
    private val carouselState: CarouselState,
    private val onMovieClick: (MovieDto) -> Unit,
    private val onLeftEdge: (() -> Unit)? = null,
    private val onUpEdge: (() -> Boolean)? = null,
    private val onDownEdge: (() -> Boolean)? = null,
    private val keyDownTime: MutableLongState,
) : (KeyEvent) -> Boolean {

    /**
     * Returns false for every key when activeItemIndex has no movie, e.g. an empty list, so
     * nothing is consumed.
     */
    override fun invoke(event: KeyEvent): Boolean {
        // Use carouselState.activeItemIndex to pick the current movie.
        val activeMovie =
            movies.getOrNull(carouselState.activeItemIndex)
                ?: return false

        return when (event.key) {

            Key.DirectionCenter,
            Key.Enter,
            Key.NumPadEnter,
                -> {

                when (event.type) {

                    // Consuming the press keeps other handlers from acting on it; the click itself
                    // waits for the release.
                    KeyEventType.KeyDown -> true

                    KeyEventType.KeyUp -> {
                        // This handler never writes keyDownTime. Down at 10000 and up at 10250
                        // gives 250, no click; up at 10300 gives a click.
                        val currentHeld =
                            SystemClock.elapsedRealtime() - keyDownTime.longValue

                        // Trigger only if at least 300ms have passed since keyDownTime.
                        if (currentHeld >= 300L) {
                            onMovieClick(activeMovie)
                        }

                        // The release is consumed even when the click is suppressed, so a short
                        // press does nothing.
                        true
                    }

                    else -> false
                }
            }

            Key.DirectionLeft -> {
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        // Only the first item consumes Left, even when onLeftEdge is null;
                        // elsewhere false lets CarouselState move back.
                        if (carouselState.activeItemIndex == 0) {
                            onLeftEdge?.invoke()
                            true
                        } else {
                            false
                        }
                    }
                    else -> false
                }
            }

            // Moving DOWN from the Hero owner is delegated to onDownEdge.
            Key.DirectionDown -> {
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        // A null callback yields false, so the event continues to normal focus
                        // handling.
                        onDownEdge?.invoke() ?: false
                    }
                    else -> false
                }
            }

            // Moving UP from the Hero owner is delegated to onUpEdge.
            Key.DirectionUp -> {
                when (event.type) {
                    KeyEventType.KeyDown -> {
                        onUpEdge?.invoke() ?: false
                    }
                    else -> false
                }
            }

            else -> false
        }
    }
}
