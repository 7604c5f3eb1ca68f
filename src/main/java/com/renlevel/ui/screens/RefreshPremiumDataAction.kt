/*
 * Lets the UI refresh the view model's premium data through a no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class RefreshPremiumDataAction(
    private val viewModel: TelevisionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshPremiumData()
    }
}
