/*
 * Adapts requestMovieFavourite to a one-argument (MovieDto) -> Unit callback. Each call forwards
 * the eight captured values plus the given movie and keeps no state of its own.
 */
package com.renlevel.ui.screens

import android.content.Context
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeUiState

/** Passes a movie on to requestMovieFavourite together with the captured home screen state. */
internal class MovieFavouriteRequestHandler(
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val appPrefs: AppPrefs,
    private val context: Context,
    private val uiState: HomeUiState,
    private val pendingFavourite: androidx.compose.runtime.MutableState<MovieDto?>,
    private val currentMovie: androidx.compose.runtime.MutableState<MovieDto?>,
    private val favouritesRepository: FavouritesRepository,
    private val favouriteState: androidx.compose.runtime.MutableState<String>
) : Function1<MovieDto, Unit> {
    /**
     * The order must match requestMovieFavourite's parameters. pendingFavourite and currentMovie
     * share a type, so swapping them would still compile.
     */
    override fun invoke(movie: MovieDto) {
        requestMovieFavourite(
            scope,
            appPrefs,
            context,
            uiState,
            pendingFavourite,
            currentMovie,
            favouritesRepository,
            favouriteState,
            movie
        )
    }
}
