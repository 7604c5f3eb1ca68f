/*
 * Wraps the view model's favourite-message clearing as a no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class ClearFavouriteMessageAction(
    private val viewModel: TelevisionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.clearFavouriteMessage()
    }
}
