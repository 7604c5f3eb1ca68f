/*
 * Function object that calls clearWatchHistory on the given view model when invoked.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.ProfileViewModel

private class ClearWatchHistoryAction(val viewModel: ProfileViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.clearWatchHistory()
    }
}
