/*
 * Favourites tabs, each tied to one FavouriteType: movies, series or on-demand items.
 */
package com.renlevel.ui.screens

import com.renlevel.data.favourites.FavouriteType

enum class FavouritesTab(val type: FavouriteType) {
    Movies(FavouriteType.MOVIE),
    Series(FavouriteType.SERIES),
    OnDemand(FavouriteType.ON_DEMAND)
}
