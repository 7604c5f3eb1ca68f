/*
 * Wraps requestMovieFavourite as a (MovieDto) -> Unit function object. It captures the scope,
 * prefs, context, state holders and repository at construction, so each call only has to supply
 * the movie.
 */
package com.renlevel.ui.screens

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.ui.screens.home.HomeUiState
import kotlinx.coroutines.CoroutineScope

internal class FavouriteToggleHandler(
        private val scope: CoroutineScope,
        private val prefs: AppPrefs,
        private val context: Context,
        private val uiState: HomeUiState,
        private val favouriteBusy: MutableState<Boolean>,
        private val favouriteError: MutableState<String?>,
        private val favouritesRepository: FavouritesRepository,
        private val pendingToggle: MutableState<MovieDto?>,
) : (MovieDto) -> Unit {
    override fun invoke(dto: MovieDto) {
        // Every call forwards the same captured holders, so favouriteBusy, the error holder and
        // pendingToggle are shared with whatever else holds them.
        requestMovieFavourite(
            scope,
            prefs,
            context,
            uiState,
            favouriteBusy,
            favouriteError,
            favouritesRepository,
            pendingToggle,
            dto,
        )
    }
}
