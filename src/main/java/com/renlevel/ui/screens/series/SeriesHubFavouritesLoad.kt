/*
 * Fills favouriteIds with the item ids of the signed-in user's series favourites, read once from
 * the repository.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AppPrefs
import kotlinx.coroutines.flow.first

internal class SeriesHubFavouritesLoad(
    private val prefs: AppPrefs,
    private val favouritesRepository: FavouritesRepository,
    private val favouriteIds: MutableState<Set<String>>,
) {

    suspend fun execute() {
        val username = prefs.authCredentialsFlow.first()?.username?.trim().orEmpty()
        // With no non-blank username nothing is fetched and favouriteIds keeps its earlier value.
        if (username.isBlank()) return
        // runCatching swallows a failed fetch, which also leaves favouriteIds unchanged; on
        // success, duplicate ids collapse into one set entry.
        runCatching {
            favouritesRepository.getFavourites(username, FavouriteType.SERIES, null)
        }.onSuccess { items ->
            favouriteIds.value = items.map { it.itemId }.toSet()
        }
    }
}
