/*
 * Lets the UI trigger loading of TV favourite categories through a no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class LoadTvFavouriteCategoriesAction(
    private val viewModel: TelevisionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadTvFavouriteCategories()
    }
}
