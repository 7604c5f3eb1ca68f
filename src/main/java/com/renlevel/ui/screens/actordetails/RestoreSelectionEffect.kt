/*
 * Brings a chosen movie into view after the movie list grows. When invoked from a coroutine, it
 * picks a target from the pending, selected or focused ids and publishes it in targetMovieId. It
 * widens visibleCount when the target lies past it, then scrolls the grid until that item is
 * reported visible. The method never writes previousItemCount, so it acts only when itemCount
 * exceeds what the caller last stored there.
 */
package com.renlevel.ui.screens.actordetails

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameNanos
import com.renlevel.data.model.ActorMovieDto
import com.renlevel.ui.screens.GridItemVisibilityCheck
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal class RestoreSelectionEffect(
    val movies: List<ActorMovieDto>,
    val gridState: LazyGridState,
    val itemCount: MutableState<Int>,
    val previousItemCount: MutableState<Int>,
    val pendingMovieId: MutableState<Int?>,
    val selectedMovieId: MutableState<Int?>,
    val focusedMovieId: MutableState<Int?>,
    val visibleCount: MutableState<Int>,
    val targetMovieId: MutableState<Int?>
) {
    suspend operator fun invoke() {
        // Returns when itemCount is zero, when the list is empty, or when itemCount has not grown
        // past previousItemCount.
        if (itemCount.value == 0) return
        if (movies.isEmpty()) return
        if (itemCount.value <= previousItemCount.value) return

        // Prefer the pending, then the selected, then the focused movie while it is still listed
        val targetId = when {
            // An id counts only if some movie still has it; when none matches, the first movie
            // becomes the target.
            pendingMovieId.value != null && movies.any { it.movieId == pendingMovieId.value } -> pendingMovieId.value
            selectedMovieId.value != null && movies.any { it.movieId == selectedMovieId.value } -> selectedMovieId.value
            focusedMovieId.value != null && movies.any { it.movieId == focusedMovieId.value } -> focusedMovieId.value
            else -> movies.firstOrNull()?.movieId
        } ?: return

        Log.d(
            "ActorDetailsFocus",
            "restoreStart pulse=${itemCount.value} pending=${pendingMovieId.value} " +
                "selected=${selectedMovieId.value} focused=${focusedMovieId.value} targetId=$targetId " +
                "visibleCount=${visibleCount.value} filtered=${movies.size}"
        )
        if (movies.isEmpty()) return

        // The index is negative only if no movie has the id, and then nothing is published.
        val targetIndex = movies.indexOfFirst { it.movieId == targetId }
        if (targetIndex < 0) return
        targetMovieId.value = targetId

        // The grid index is one past the list index
        val gridIndex = targetIndex + 1
        val isVisible = gridState.layoutInfo.visibleItemsInfo.any { it.index == gridIndex }
        // Widening happens only for a hidden target at or past visibleCount: e.g. targetIndex 25,
        // visibleCount 20 and 30 movies give 30; one frame is awaited before scrolling.
        if (!isVisible && targetIndex >= visibleCount.value) {
            visibleCount.value = minOf(targetIndex + 10, movies.size)
            Log.d(
                "ActorDetailsFocus",
                "restoreExpand visibleCount=${visibleCount.value} targetIndex=$targetIndex"
            )
            withFrameNanos { }
        }
        if (isVisible) return

        // Any exception from scrollToItem is swallowed, and the wait below still runs.
        runCatching { gridState.scrollToItem(gridIndex, 0) }

        // Suspends until the visibility check for gridIndex emits true; if that takes longer than
        // 1200 ms, withTimeout throws TimeoutCancellationException to the caller.
        withTimeout(1200L) {
            snapshotFlow(GridItemVisibilityCheck(gridState, gridIndex, 2))
                .filter { it == true }
                .first()
        }
    }
}
