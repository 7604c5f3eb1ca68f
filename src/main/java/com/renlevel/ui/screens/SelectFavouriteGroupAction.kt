/*
 * Forwards a favourite group name to the view model's selection call as a one-argument function
 * value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class SelectFavouriteGroupAction(
    private val viewModel: TelevisionViewModel
) : (String) -> Unit {
    override fun invoke(group: String) {
        viewModel.selectFavouriteGroup(group)
    }
}
