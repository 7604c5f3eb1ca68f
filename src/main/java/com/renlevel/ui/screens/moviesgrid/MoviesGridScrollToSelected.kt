/*
 * Chooses a target: the first stored id still in the list, checked as preferred, then fallback,
 * then last, or else the first movie. Marks it selected, jumps the grid to its index and suspends
 * until that item is laid out, swallowing scroll and wait failures.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.renlevel.data.model.MovieDto
import com.renlevel.viewModels.MoviesGridUiState
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

internal suspend fun MoviesGridScrollToSelected(
    movies: List<MovieDto>,
    uiState: State<MoviesGridUiState>,
    itemCountState: IntState,
    lastIndexState: IntState,
    preferredMovieId: State<String?>,
    fallbackMovieId: State<String?>,
    lastMovieId: State<String?>,
    selectedMovieId: MutableState<String?>,
    gridState: LazyGridState
) {
    if (uiState.value.isLoading || movies.isEmpty()) return

    val totalItems = itemCountState.intValue
    val currentLastIndex = lastIndexState.intValue

    // Returns when the count is zero or not above the last index value, for example a count of 20
    // with a last index of 20.
    if (totalItems == 0 || totalItems <= currentLastIndex) return

    // A stale preferred id and a present fallback id pick the fallback, and if all three miss, the
    // first movie is used.
    val targetId = listOf(
        preferredMovieId.value,
        fallbackMovieId.value,
        lastMovieId.value
    ).firstOrNull { id -> id != null && movies.any { it.id == id } }
        ?: movies.firstOrNull()?.id

    if (targetId == null) return

    val requestedIndex = movies.indexOfFirst { it.id == targetId }
    if (requestedIndex < 0) return

    selectedMovieId.value = targetId

    runCatching {
        gridState.scrollToItem(requestedIndex)
    }

    // Wait until the requested item has been laid out.
    runCatching {
        snapshotFlow {
            gridState.layoutInfo.visibleItemsInfo.any { it.index == requestedIndex }
        }
            .filter { isVisible -> isVisible }
            .first()
    }
}
