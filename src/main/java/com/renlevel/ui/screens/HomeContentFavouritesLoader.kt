/*
 * Reads the stored username once and, if it is non-blank, starts two coroutines in the given scope
 * that fill the movie and series favourite sets.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

private class HomeContentFavouritesLoader(
    private val prefs: AppPrefs,
    private val scope: CoroutineScope,
    private val favouritesRepo: FavouritesRepository,
    private val moviesFavourites: MutableState<Set<Int>>,
    private val seriesFavourites: MutableState<Set<Int>>
) {
    suspend operator fun invoke() {
        // Only the first emission is read. Missing credentials or a missing username become an
        // empty string.
        val u = prefs.authCredentialsFlow.firstOrNull()?.username.orEmpty().trim()
        if (u.isBlank()) return
        // invoke returns without waiting. The two loads run independently, so one failing leaves
        // the other set alone.
        scope.launch {
            HomeContentMovieFavouritesLoad(favouritesRepo, u, moviesFavourites).invoke()
        }
        scope.launch {
            HomeContentSeriesFavouritesLoad(favouritesRepo, u, seriesFavourites).invoke()
        }
    }
}
