/*
 * Holds the favourites screen's state, with a separate item list for each favourite type and a
 * lookup that picks one list by type.
 */
package com.renlevel.viewModels

import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.data.favourites.FavouriteType

data class FavouritesUiState(
    val selectedType: FavouriteType,
    val isLoading: Boolean,
    val errorMessage: String?,
    val movies: List<FavouriteItem>,
    val series: List<FavouriteItem>,
    val onDemand: List<FavouriteItem>,
    val favouriteLoadingIds: Set<String>,
    val favouriteMessage: String?
) {
    /**
     * TV has no list of its own, so it always yields an empty list.
     */
    fun itemsByType(type: FavouriteType): List<FavouriteItem> = when (type) {
        FavouriteType.MOVIE -> movies
        FavouriteType.SERIES -> series
        FavouriteType.ON_DEMAND -> onDemand
        FavouriteType.TV -> emptyList()
    }
}
