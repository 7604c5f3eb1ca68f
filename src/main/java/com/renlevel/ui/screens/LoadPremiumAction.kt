/*
 * Lets the UI start the view model's premium loading through a no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class LoadPremiumAction(
    private val viewModel: TelevisionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadPremium()
    }
}
