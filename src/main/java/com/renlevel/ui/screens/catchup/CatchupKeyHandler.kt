/*
 * Turns key events on one catch-up grid item into actions. Holding a confirm key starts a
 * one-second job through confirmAfterDelay that selects the item; releasing the key before then
 * opens the series instead. isPending, job and longPressed carry this state between the KeyDown
 * and KeyUp calls. Back, Escape and Up on the first row launch requestTopControls, and Left on the
 * first column calls onLeftEdge.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import com.renlevel.data.model.MovieDto
import com.renlevel.viewModels.SeriesDetailsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun catchupKeyHandler(
    onSelect: ((MovieDto, Int) -> Unit)?,
    movie: MovieDto,
    index: Int,
    scope: CoroutineScope,
    onLeftEdge: () -> Unit,
    isPending: MutableState<Boolean>,
    job: MutableState<Job?>,
    longPressed: MutableState<Boolean>,
    onOpen: (String) -> Unit,
    onTopAction: (Int, Int) -> Unit,
    gridState: LazyGridState,
    onTopFocus: () -> Unit,
): (KeyEvent) -> Boolean = { event ->
    val isPlay = event.key == Key.Enter
        || event.key == Key.DirectionCenter
        || event.key == Key.NumPadEnter
    val isPlayKey = event.key == Key.Menu || event.key == Key.Settings
    when {
        // Menu and Settings select on release without any hold timer, and the event is consumed
        // only when onSelect exists.
        isPlayKey && event.type == KeyEventType.KeyUp -> {
            onSelect?.invoke(movie, index)
            onSelect != null
        }

        isPlay && onSelect != null && event.type == KeyEventType.KeyDown -> {
            // Repeated KeyDown events while the key is held do not restart the timer.
            if (!isPending.value) {
                isPending.value = true
                job.value?.cancel()
                job.value = scope.launch {
                    confirmAfterDelay(onSelect, movie, index, isPending, longPressed)
                }
            }
            true
        }

        // On release, a fired timer means the hold already selected, so opening is skipped;
        // otherwise the short press opens the series.
        isPlay && onSelect != null && event.type == KeyEventType.KeyUp -> {
            val didLongPress = longPressed.value
            job.value?.cancel()
            job.value = null
            isPending.value = false
            longPressed.value = false
            if (!didLongPress) {
                SeriesDetailsViewModel.prefetchSeries(movie)
                onOpen(movie.id)
            }
            true
        }

        // From here on only KeyDown events are handled.
        event.type != KeyEventType.KeyDown -> false
        event.key == Key.Back || event.key == Key.Escape -> {
            scope.launch { requestTopControls(onTopAction, gridState, onTopFocus) }
            true
        }

        // Indices 0, 5, 10 and so on sit in the first of five columns.
        event.key == Key.DirectionLeft && index % 5 == 0 -> {
            onLeftEdge()
            true
        }

        event.key == Key.DirectionUp && index < 5 -> {
            scope.launch { requestTopControls(onTopAction, gridState, onTopFocus) }
            true
        }

        event.key == Key.DirectionDown -> false
        else -> false
    }
}
