/*
 * Turns requestMovieFavourite into a one-argument function object that can be handed out as a
 * per-movie callback. The constructor captures the coroutine scope, prefs, context, UI state,
 * pending focus requester holder, favourites repository and favourite flag. Each invoke adds the
 * movie and makes the call.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.screens.movies.MoviesUiState

/** Binds the captured screen state to requestMovieFavourite so it can be used as a per-movie callback. */
class MovieFavouriteFunctionRef(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val prefs: com.renlevel.data.prefs.AppPrefs,
    private val context: Context,
    private val uiState: MoviesUiState,
    private val pendingState: MutableState<androidx.compose.ui.focus.FocusRequester?>,
    private val favouritesRepository: com.renlevel.data.favourites.FavouritesRepository,
    private val favouriteState: MutableState<Boolean>,
) : Function1<MovieDto, Unit> {
    override fun invoke(movie: MovieDto) {
        // Passes the captured values in constructor order with the movie last. The object keeps
        // nothing beyond these references, so one instance serves any movie in a list.
        requestMovieFavourite(scope, prefs, context, uiState, pendingState, favouritesRepository, favouriteState, movie)
    }
}
