/*
 * Starts the catchup favourites refresh in a new coroutine on the given scope and returns at once;
 * the id set changes later, when the lookup finishes.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.renlevel.data.favourites.FavouritesRepository
import com.renlevel.data.prefs.AuthCredentials
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private fun refreshFavouritesEffect(
    scope: CoroutineScope,
    credentials: State<AuthCredentials?>,
    onDemandFavouriteIds: MutableState<Set<String>>,
    favouritesRepository: FavouritesRepository
) {
    scope.launch { refreshCatchupFavourites(credentials, onDemandFavouriteIds, favouritesRepository) }
}
