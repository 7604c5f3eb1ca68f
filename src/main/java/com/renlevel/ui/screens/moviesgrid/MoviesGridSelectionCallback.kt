/*
 * Focus callback for a grid movie: on gaining focus it marks the movie as selected, unless
 * currentIdState holds another movie's id.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto

class MoviesGridSelectionCallback(
    private val currentIdState: MutableState<String?>,
    private val selectedId: MutableState<String?>,
    private val movie: MovieDto,
) : (Boolean) -> Unit {
    override fun invoke(focused: Boolean) {
        // Losing focus leaves the selection unchanged.
        if (focused &&
            (currentIdState.value == null || movie.id == currentIdState.value)
        ) {
            selectedId.value = movie.id
        }
    }
}
