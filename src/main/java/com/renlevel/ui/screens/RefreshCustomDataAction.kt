/*
 * Lets the UI refresh the view model's custom data through a no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class RefreshCustomDataAction(
    private val viewModel: TelevisionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshCustomData()
    }
}
