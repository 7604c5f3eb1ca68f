/*
 * Function object that asks the television view model to load the custom playlist when invoked.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

private class TelevisionLoadCustomReference(
    private val viewModel: TelevisionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadCustom()
    }
}
