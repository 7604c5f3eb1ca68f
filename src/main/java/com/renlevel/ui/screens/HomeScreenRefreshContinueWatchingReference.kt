/*
 * A private HomeViewModel extension that only forwards to refreshContinueWatching.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.HomeViewModel

@Suppress("unused")
private fun HomeViewModel.refreshHomeContinueWatching() {
    refreshContinueWatching()
}
