/*
 * A private HomeViewModel extension that only forwards to refresh.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.HomeViewModel

@Suppress("unused")
private fun HomeViewModel.refreshHomeScreenReference() {
    refresh()
}
