/*
 * Stores the chosen rating filter in shared state as its enum name and clears any selected filter
 * option at the same time.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.MutableState

internal class MoviesGridRatingSelectionHandler(
    private val ratingState: MutableState<String>,
    private val filterOptionState: MutableState<MoviesGridSelectionOption<Any?>?>
) : (MoviesGridRatingFilter) -> Unit {
    override operator fun invoke(rating: MoviesGridRatingFilter) {
        ratingState.value = rating.name
        filterOptionState.value = null
    }
}
