/*
 * Exposes category renaming as a function value. The old name comes first, then the new one. Both
 * are Strings, so swapped arguments still compile.
 */
package com.renlevel.ui.screens

import com.renlevel.data.favourites.FavouriteActionResult
import com.renlevel.viewModels.TelevisionViewModel

class EditTvFavouriteCategoryAction(
    private val viewModel: TelevisionViewModel
) : (String, String, (FavouriteActionResult) -> Unit) -> Unit {
    override fun invoke(oldName: String, newName: String, callback: (FavouriteActionResult) -> Unit) {
        viewModel.editTvFavouriteCategory(oldName, newName, callback)
    }
}
