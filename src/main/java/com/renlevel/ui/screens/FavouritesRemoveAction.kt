/*
 * Adapts removeFavourite to a one-argument callback that forwards each FavouriteItem it receives
 * to the view model.
 */
package com.renlevel.ui.screens

import com.renlevel.data.favourites.FavouriteItem
import com.renlevel.viewModels.FavouritesViewModel

private class FavouritesRemoveAction(private val viewModel: FavouritesViewModel) : Function1<FavouriteItem, Unit> {
    override fun invoke(item: FavouriteItem): Unit = viewModel.removeFavourite(item)
}
