/*
 * Wraps category selection as an index callback that forwards each index unchanged to the view
 * model.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.viewModels.PremiumCatchupViewModel

private class PremiumCategorySelector(private val viewModel: PremiumCatchupViewModel) : (Int) -> Unit {
    override fun invoke(index: Int) = viewModel.selectCategory(index)
}
