/*
 * A private HomeViewModel extension that only forwards to clearErrorMessage.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.HomeViewModel

@Suppress("unused")
private fun HomeViewModel.clearHomeScreenErrorReference() {
    clearErrorMessage()
}
