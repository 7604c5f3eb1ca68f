/*
 * Fills the shared favourite-id set for the user named in the first emitted credentials, loading
 * movie favourites and then series favourites. Each repository call is wrapped in runCatching, so
 * a failure leaves the set as it was instead of throwing out of the loader.
 */
package com.renlevel.ui.screens.moviesgrid

import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.first

internal class MoviesGridFavouritesLoader(
    private val prefs: AppPrefs,
    private val repository: FavouritesRepository,
    private val favouriteIds: MutableState<Set<String>>,
) {
    suspend operator fun invoke() {
        val credentials = prefs.authCredentialsFlow.first()
        // Missing credentials or a missing username become an empty string. Trimming makes a
        // whitespace-only name count as blank, so nothing is loaded for it.
        val username = (credentials?.username.orEmpty()).trim()
        if (!username.isBlank()) {
            val movieFavourites = runCatching {
                repository.getFavourites(username, FavouriteType.MOVIE, null)
            }
            if (movieFavourites.isSuccess) {
                // A successful movie load replaces the whole set. If this call fails, the old set
                // stays, and the series ids below are added to it.
                favouriteIds.value = movieFavourites.getOrThrow().map { it.itemId }.toSet()
            }
            val seriesFavourites = runCatching {
                repository.getFavourites(username, FavouriteType.SERIES, null)
            }
            if (seriesFavourites.isSuccess) {
                // Series favourites are merged into the ids already loaded for movies.
                favouriteIds.value = favouriteIds.value + seriesFavourites.getOrThrow().map { it.itemId }.toSet()
            }
        }
    }
}
