/*
 * Exposes category creation as a function value. The callback goes to the view model untouched, so
 * any FavouriteActionResult reaches the caller through it.
 */
package com.renlevel.ui.screens

import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.viewModels.TelevisionViewModel

class CreateTvFavouriteCategoryAction(
    private val viewModel: TelevisionViewModel
) : (String, (FavouriteActionResult) -> Unit) -> Unit {
    override fun invoke(name: String, callback: (FavouriteActionResult) -> Unit) {
        viewModel.createTvFavouriteCategory(name, callback)
    }
}
