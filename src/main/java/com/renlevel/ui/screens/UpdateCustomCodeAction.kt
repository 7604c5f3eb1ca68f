/*
 * Passes a custom code string to the view model's updateCustomCode as a one-argument function
 * value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class UpdateCustomCodeAction(
    private val viewModel: TelevisionViewModel
) : (String) -> Unit {
    override fun invoke(code: String) {
        viewModel.updateCustomCode(code)
    }
}
