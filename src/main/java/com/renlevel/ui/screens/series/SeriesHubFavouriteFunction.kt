/*
 * Turns a favourite request into a (MovieDto, Int) callback. Each call launches a coroutine on the
 * held scope and passes the movie, the index as the current confirm value, the scope itself and
 * all of the held state to requestSeriesFavourite.
 */
package com.renlevel.ui.screens.series

import android.content.Context
import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.model.MovieDto
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SeriesHubFavouriteFunction(
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val context: Context,
    private val favouriteConfirm: MutableState<Int?>,
    private val favouritesRepository: FavouritesRepository,
    private val favouriteToast: MutableState<String?>,
) : (MovieDto, Int) -> Unit {

    override fun invoke(movie: MovieDto, index: Int) {
        // invoke returns before requestSeriesFavourite runs, so callers cannot count on
        // favouriteConfirm or favouriteToast having changed when the call ends.
        scope.launch {
            requestSeriesFavourite(
                prefs = prefs,
                context = context,
                currentFavouriteConfirm = index,
                movie = movie,
                scope = scope,
                favouriteConfirm = favouriteConfirm,
                favouritesRepository = favouritesRepository,
                favouriteToast = favouriteToast,
            )
        }
    }
}
