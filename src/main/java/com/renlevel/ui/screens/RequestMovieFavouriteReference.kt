/*
 * Turns requestMovieFavourite, which takes eight context values plus a movie, into a plain
 * (MovieDto) -> Unit by capturing those eight values at construction, so a row can call it with
 * only the movie the user acted on.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

/** Single-parameter reference adapter that forwards a movie to requestMovieFavourite. */
internal class RequestMovieFavouriteReference(
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val context: Context,
    private val homeState: HomeUiState,
    private val selectedMovieState: MutableState<String>,
    private val favouriteState: MutableState<Set<String>>,
    private val favouritesRepository: FavouritesRepository,
    private val pendingState: MutableState<FavouriteMessageScreenState?>
) : (MovieDto) -> Unit {
    /**
     * Arguments are forwarded in field declaration order with the movie last; the expression body
     * has to yield Unit to match the overridden function type.
     */
    override fun invoke(dto: MovieDto) = requestMovieFavourite(
        scope, prefs, context, homeState, selectedMovieState, favouriteState,
        favouritesRepository, pendingState, dto
    )
}
