/*
 * Click action for one grid movie: marks it as both selected and focused, then calls onSelect with
 * it.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.home.MovieFeedType
import com.renlevel.ui.screens.home.MovieParams
import com.renlevel.viewModels.MovieDetailsViewModel

class MoviesGridItemSelect(
    private val movie: MovieDto,
    private val params: MovieParams,
    private val items: List<MovieDto>,
    private val onSelect: (MovieDto) -> Unit,
    private val selectedMovieId: MutableState<String?>,
    private val focusedMovieId: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        val current = movie
        selectedMovieId.value = current.id
        focusedMovieId.value = current.id
        // Only the MOVIES feed passes the movie and the whole list to MovieDetailsViewModel, and
        // this runs before onSelect, so that state is set first.
        if (params.feedType == MovieFeedType.MOVIES) {
            MovieDetailsViewModel.setSelectedMovie(
                current,
                items,
            )
        }
        onSelect(current)
    }
}
