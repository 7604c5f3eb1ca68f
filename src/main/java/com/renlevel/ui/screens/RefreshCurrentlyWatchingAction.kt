/*
 * Lets the UI refresh the view model's currently-watching data through a no-argument function
 * value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.TelevisionViewModel

class RefreshCurrentlyWatchingAction(
    private val viewModel: TelevisionViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.refreshCurrentlyWatchingData()
    }
}
