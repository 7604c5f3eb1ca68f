/*
 * Binds the home screen's scope, preferences, context and state holders into a `(MovieDto) ->
 * Unit` value. Each call forwards them with the chosen movie to `requestMovieFavourite`.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

internal class MovieFavouriteCallback(
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val context: Context,
    private val uiState: HomeUiState,
    private val movieState: MutableState<MovieDto?>,
    private val errorState: MutableState<String?>,
    private val favourites: FavouritesRepository,
    private val busyState: MutableState<Boolean>,
) : (MovieDto) -> Unit {
    override fun invoke(p1: MovieDto) {
        // Every argument except `p1` is the same held object on each call.
        requestMovieFavourite(scope, prefs, context, uiState, movieState, errorState, favourites, busyState, p1)
    }
}
