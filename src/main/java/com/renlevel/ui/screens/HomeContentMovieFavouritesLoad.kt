/*
 * Fetches one user's movie favourites and replaces the state with the set of their item ids.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository

internal class HomeContentMovieFavouritesLoad(
    private val favouritesRepo: FavouritesRepository,
    private val u: String,
    private val moviesFavourites: MutableState<Set<Int>>
) {
    suspend operator fun invoke() {
        // A thrown error is swallowed and the previous set stays. Duplicate ids collapse into one.
        runCatching { favouritesRepo.getFavourites(u, FavouriteType.MOVIE, null) }
            .onSuccess { rows -> moviesFavourites.value = rows.map { it.itemId }.toSet() }
    }
}
