/*
 * Picks its role by kind: 0 tests a movie against a rating filter, and any other kind maps a list
 * index to that option's label for use as a row key.
 */
package com.renlevel.ui.screens.moviesgrid

import com.renlevel.data.model.MovieDto

internal class MoviesGridRatingMatcher(
    private val captured: Any?,
    private val kind: Int
) : (Any?) -> Any {
    override operator fun invoke(value: Any?): Any = when (kind) {
        0 -> {
            val filter = captured as MoviesGridRatingFilter
            val movie = value as MovieDto
            // Ratings above 5 are treated as a 10-point scale and halved.
            val rating: Double? = movie.tmdb_rating?.trim()
                ?.replace(",", ".")
                ?.toDoubleOrNull()
                ?.let { if (it <= 0.0) null else if (it > 5.0) it / 2.0 else it }
            // For example, "8,6" parses to 8.6 and is halved to 4.3, so it passes FOUR_PLUS and
            // THREE_PLUS but not FIVE. Zero, negative or unparsable ratings become null and fail
            // every filter except ALL.
            when (filter) {
                MoviesGridRatingFilter.ALL -> true
                MoviesGridRatingFilter.FIVE -> rating != null && rating >= 4.5
                MoviesGridRatingFilter.FOUR_PLUS -> rating != null && rating >= 4.0
                MoviesGridRatingFilter.THREE_PLUS -> rating != null && rating >= 3.0
            }
        }
        else -> {
            @Suppress("UNCHECKED_CAST")
            val options = captured as List<MoviesGridSelectionOption<Any?>>
            val index = value as Int
            options[index].label
        }
    }
}
