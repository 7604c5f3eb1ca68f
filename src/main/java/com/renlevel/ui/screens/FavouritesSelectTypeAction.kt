/*
 * Adapts selectType to a one-argument callback that passes each chosen FavouriteType to the view
 * model.
 */
package com.renlevel.ui.screens

import com.renlevel.data.favourites.FavouriteType
import com.renlevel.viewModels.FavouritesViewModel

private class FavouritesSelectTypeAction(private val viewModel: FavouritesViewModel) : Function1<FavouriteType, Unit> {
    override fun invoke(type: FavouriteType): Unit = viewModel.selectType(type)
}
