/*
 * Exposes the view model's onToggleClicked call as a no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.PrivacyModeViewModel

private class ToggleClickedAction(private val viewModel: PrivacyModeViewModel) : () -> Unit {
    override fun invoke() { viewModel.onToggleClicked() }
}
