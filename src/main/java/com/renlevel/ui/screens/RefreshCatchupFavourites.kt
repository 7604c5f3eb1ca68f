/*
 * Loads the user's on-demand favourites and stores their ids as a set in shared state.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.catchup.catchupChannelFavouriteIdFromPath
import com.renlevel.data.favourites.FavouriteType
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AuthCredentials

internal suspend fun refreshCatchupFavourites(
    credentials: State<AuthCredentials?>,
    onDemandFavouriteIds: MutableState<Set<String>>,
    favouritesRepository: FavouritesRepository
) {
    // A null credential or an all-whitespace username trims to blank, which clears the ids rather
    // than querying.
    val username = credentials.value?.username.orEmpty().trim()
    if (username.isBlank()) {
        onDemandFavouriteIds.value = emptySet()
        return
    }
    // On failure the previous id set is kept untouched, since only the success branch writes
    // state.
    runCatching {
        favouritesRepository.getFavourites(username, FavouriteType.ON_DEMAND)
    }.onSuccess { items ->
        // Only catchup channel and popular catchup entries yield an id; missing ids fall back to path or title
        val favouriteIds = items.mapNotNull { item ->
            when {
                // An id of "0" counts as missing here and falls back to one built from path and
                // title.
                item.path.startsWith("catchup_channel:") -> item.itemId
                    .takeUnless { it.isNullOrBlank() || it == "0" }
                    ?: catchupChannelFavouriteIdFromPath(item.path, item.title)
                // Popular entries treat only null or blank ids as missing.
                item.path.startsWith("catchup_type:popular:") ||
                    item.path.startsWith("popular_catchup_channel:") -> item.itemId
                    .takeUnless { it.isNullOrBlank() }
                    ?: popularChannelFavouriteId(item.title)
                else -> null
            }
        }
        onDemandFavouriteIds.value = favouriteIds.toSet()
    }
}
