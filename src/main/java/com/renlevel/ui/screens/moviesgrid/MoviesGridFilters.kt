package com.renlevel.ui.screens.moviesgrid

import com.renlevel.data.model.MovieDto

/** Filter chips of the movies grid, in chip order; the ordinal picks the chip's focus requester. */
enum class MoviesGridFilterField { YEAR, GENRE, RATING }

/** Rating filter applied to the loaded movies; [matches] is MoviesGridRatingMatcher kind 0. */
enum class MoviesGridRatingFilter(val label: String) {
    ALL("All"), FIVE("5★"), FOUR_PLUS("4★+"), THREE_PLUS("3★+");

    fun matches(movie: MovieDto): Boolean = MoviesGridRatingMatcher(this, 0)(movie) as Boolean

    companion object {
        val options: List<MoviesGridRatingFilter> get() = entries
    }
}
