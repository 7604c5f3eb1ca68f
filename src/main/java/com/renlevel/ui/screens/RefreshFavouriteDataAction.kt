/*
 * Lets the UI refresh the view model's favourite data through a no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class RefreshFavouriteDataAction(
    private val viewModel: TelevisionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshFavouriteData()
    }
}
