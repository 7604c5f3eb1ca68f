/*
 * Wraps the view model's dismissDialog call as a plain no-argument function value.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.PrivacyModeViewModel

private class DismissDialogAction(private val viewModel: PrivacyModeViewModel) : () -> Unit {
    override fun invoke() { viewModel.dismissDialog() }
}
