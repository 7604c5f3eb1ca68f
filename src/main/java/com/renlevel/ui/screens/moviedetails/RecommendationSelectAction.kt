/*
 * Click action that passes its stored movie to onMovieSelected when invoked.
 */
package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.model.MovieDto

class RecommendationSelectAction(
    private val movie: MovieDto,
    private val onMovieSelected: (MovieDto) -> Unit,
) : () -> Unit {
    override fun invoke() =
        onMovieSelected(movie)
}
