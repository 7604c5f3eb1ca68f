/*
 * Turns a chosen TelevisionCategory into a view model call, giving the UI a one-argument function
 * value it can pass around.
 */
package com.renlevel.ui.screens

import com.renlevel.data.television.TelevisionCategory
import com.renlevel.viewModels.TelevisionViewModel

class SelectCategoryAction(
    private val viewModel: TelevisionViewModel
) : (TelevisionCategory) -> Unit {
    override fun invoke(category: TelevisionCategory) {
        viewModel.selectCategory(category)
    }
}
