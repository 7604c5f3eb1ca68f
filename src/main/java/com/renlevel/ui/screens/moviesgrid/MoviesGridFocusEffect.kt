/*
 * When movies are loaded and no fallback, last or selected id is stored, scrolls the grid to its
 * first item and then requests focus, at most once until the shared flag is reset, because the
 * flag is set first.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.model.MovieDto
import com.renlevel.viewModels.MoviesGridUiState
import kotlinx.coroutines.delay

internal suspend fun MoviesGridFocusEffect(
    movies: List<MovieDto>,
    uiState: State<MoviesGridUiState>,
    scrolledToTopFlag: MutableState<Boolean>,
    fallbackMovieId: MutableState<String?>,
    lastMovieId: MutableState<String?>,
    selectedMovieId: MutableState<String?>,
    gridState: LazyGridState,
    focusRequester: FocusRequester
) {
    if (uiState.value.isLoading || movies.isEmpty()) return
    if (scrolledToTopFlag.value) return

    val shouldScrollToTop = fallbackMovieId.value == null &&
            lastMovieId.value == null &&
            selectedMovieId.value == null

    if (shouldScrollToTop) {
        // Set before the suspending scroll, so a rerun during the animation stops at the flag
        // check.
        scrolledToTopFlag.value = true
        runCatching { gridState.animateScrollToItem(0) }

        // Retry until the focus target is attached, up to 10 attempts.
        repeat(10) {
            // A failed request is caught rather than thrown, so the loop only waits; after ten
            // failures the effect ends without focus.
            val focused = runCatching { focusRequester.requestFocus() }.isSuccess
            if (focused) return
            delay(35)
        }
    }
}
