/*
 * Loads the stored user's movie favourites and replaces the shared id set with their item ids.
 * Credentials are read once from preferences, and a missing or whitespace-only username skips the
 * repository call.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.first

private class MoviesContentFavouritesLoader(
    private val prefs: AppPrefs,
    private val repository: FavouritesRepository,
    private val favouriteIds: MutableState<Set<String>>
) {
    suspend fun load() {
        // The first emission is taken, so later credential changes need another load call.
        val username = prefs.authCredentialsFlow.first()?.username.orEmpty().trim()
        if (username.isBlank()) return
        // Failures are ignored; the current favourite ids are kept.
        runCatching { repository.getFavourites(username, FavouriteType.MOVIE, null) }
            .onSuccess { list ->
                favouriteIds.value = list.map { it.itemId }.toSet()
            }
    }
}
