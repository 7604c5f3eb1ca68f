/*
 * Builds a MovieDto through Gson with only tmdb_rating set. It checks which MoviesGridRatingFilter
 * entries accept it, for a high rating, a comma-decimal rating, a mid rating and unusable ones.
 */
package com.renlevel.ui.screens.moviesgrid

import com.google.gson.Gson
import com.renlevel.data.model.MovieDto
import org.junit.Assert.assertEquals
import org.junit.Test

class MoviesGridRatingFilterTest {
    /**
     * A null rating is left out of the JSON, because Gson skips null map values by default, so the
     * DTO gets no rating at all.
     */
    private fun rated(tmdb: String?) = Gson().fromJson(Gson().toJson(mapOf("tmdb_rating" to tmdb)), MovieDto::class.java)

    /**
     * filter keeps declaration order, so each expected list follows the order of entries.
     */
    private fun passing(tmdb: String?) = MoviesGridRatingFilter.entries.filter { it.matches(rated(tmdb)) }

    /** Ratings over 5 are out of 10 and halved ("8,6" is 4.3 stars); a missing, zero or unreadable rating passes only All. */
    @Test
    fun ratingChipsKeepOnlyMoviesAtOrAboveTheirStars() {
        assertEquals(MoviesGridRatingFilter.entries, passing("9.2"))
        // 8.6 is over 5, so it is halved to 4.3. That passes FOUR_PLUS and THREE_PLUS but not the
        // higher entries.
        assertEquals(listOf(MoviesGridRatingFilter.ALL, MoviesGridRatingFilter.FOUR_PLUS, MoviesGridRatingFilter.THREE_PLUS), passing("8,6"))
        // 3.5 is not over 5, so it is taken as stars. It reaches 3 but not 4.
        assertEquals(listOf(MoviesGridRatingFilter.ALL, MoviesGridRatingFilter.THREE_PLUS), passing("3.5"))
        for (none in listOf(null, "0", "n/a")) assertEquals(listOf(MoviesGridRatingFilter.ALL), passing(none))
    }
}
