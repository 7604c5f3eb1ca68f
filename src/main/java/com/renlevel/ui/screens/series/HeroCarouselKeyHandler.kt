/*
 * Maps remote-control key events on the hero carousel to actions and returns true when an event is
 * consumed. Select keys are swallowed on press and call onItemClick on release only if more than
 * 300 ms have passed since keyDownTime. This class only reads keyDownTime, so the caller must
 * record the press time. Left on the first slide calls onLeftEdge, while Down and Up defer to
 * optional callbacks whose result decides consumption.
 */
package com.renlevel.ui.screens.series

import android.os.SystemClock
import androidx.compose.runtime.MutableLongState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.tv.material3.CarouselState
import com.renlevel.data.model.MovieDto

internal class HeroCarouselKeyHandler(
    private val movies: List<MovieDto>,
    private val carouselState: CarouselState,
    private val onItemClick: (MovieDto) -> Unit,
    private val onLeftEdge: () -> Unit,
    private val onDownEdge: (() -> Boolean)?,
    private val onUpEdge: (() -> Boolean)?,
    private val keyDownTime: MutableLongState
) : (KeyEvent) -> Boolean {

    override fun invoke(event: KeyEvent): Boolean {
        // With no movie at the active index, for example an empty list, nothing is consumed.
        val selectedMovie = movies.getOrNull(carouselState.activeItemIndex) ?: return false

        return when {
            event.isCenterKey() && event.type == KeyEventType.KeyDown -> true

            event.isCenterKey() && event.type == KeyEventType.KeyUp -> {
                val pressDuration = SystemClock.elapsedRealtime() - keyDownTime.longValue
                // For a key-down at 1000 ms, a release at 1250 gives 250 and does nothing, while a
                // release at 1400 gives 400 and opens the movie. The event is consumed either way.
                if (pressDuration > 300L) {
                    onItemClick(selectedMovie)
                }
                true
            }

            event.key == Key.DirectionLeft && event.type == KeyEventType.KeyDown -> {
                // Left on any slide after the first returns false, which leaves the event for
                // other handlers.
                when (carouselState.activeItemIndex) {
                    0 -> {
                        onLeftEdge()
                        true
                    }
                    else -> false
                }
            }

            event.key == Key.DirectionDown && event.type == KeyEventType.KeyDown -> {
                // A missing callback means the event is not consumed.
                onDownEdge?.invoke() ?: false
            }

            event.key == Key.DirectionUp && event.type == KeyEventType.KeyDown -> {
                onUpEdge?.invoke() ?: false
            }

            else -> false
        }
    }
}

/**
 * Enter, D-pad centre and numpad Enter all count as select.
 */
private fun KeyEvent.isCenterKey(): Boolean {
    return key == Key.Enter ||
        key == Key.DirectionCenter ||
        key == Key.NumPadEnter
}
