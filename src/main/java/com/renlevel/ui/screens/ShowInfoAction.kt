/*
 * Exposes the view model's onShowInfo call as a no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.PrivacyModeViewModel

private class ShowInfoAction(private val viewModel: PrivacyModeViewModel) : () -> Unit {
    override fun invoke() { viewModel.onShowInfo() }
}
