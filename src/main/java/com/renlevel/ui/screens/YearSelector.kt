/*
 * Adapts the view model into an (Int) -> Unit callback that forwards each chosen year to
 * selectYear.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.EinthusanViewModel

private class YearSelector(
    private val viewModel: EinthusanViewModel
) : (Int) -> Unit {
    override fun invoke(year: Int) {
        viewModel.selectYear(year)
    }
}
