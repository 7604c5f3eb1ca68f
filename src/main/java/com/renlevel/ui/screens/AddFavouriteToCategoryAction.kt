/*
 * Adapts the view model's add-to-category call into a three-argument function value, passing
 * channel, nullable group and category through unchanged.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionViewModel

class AddFavouriteToCategoryAction(
    private val viewModel: TelevisionViewModel
) : (TelevisionChannel, String?, String) -> Unit {
    override fun invoke(channel: TelevisionChannel, group: String?, category: String) {
        viewModel.addFavouriteToCategory(channel, group, category)
    }
}
