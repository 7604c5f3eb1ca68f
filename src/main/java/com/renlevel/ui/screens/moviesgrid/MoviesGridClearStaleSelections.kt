/*
 * Sets to null each of three remembered movie ids that matches no movie in the current list, and
 * leaves ids that still match untouched.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto

internal suspend fun MoviesGridClearStaleSelections(
    movies: List<MovieDto>,
    preferredMovieId: MutableState<String?>,
    fallbackMovieId: MutableState<String?>,
    lastMovieId: MutableState<String?>
) {
    // Returns on an empty list, which would otherwise clear every stored id.
    if (movies.isEmpty()) return

    if (preferredMovieId.value != null &&
        movies.none { it.id == preferredMovieId.value }
    ) {
        preferredMovieId.value = null
    }

    if (fallbackMovieId.value != null &&
        movies.none { it.id == fallbackMovieId.value }
    ) {
        fallbackMovieId.value = null
    }

    if (lastMovieId.value != null &&
        movies.none { it.id == lastMovieId.value }
    ) {
        lastMovieId.value = null
    }
}
