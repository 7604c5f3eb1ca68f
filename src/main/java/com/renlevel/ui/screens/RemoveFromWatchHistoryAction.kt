/*
 * Callable (Long) -> Unit that forwards an id to the view model's removeFromWatchHistory.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.ProfileViewModel

private class RemoveFromWatchHistoryAction(val viewModel: ProfileViewModel) : (Long) -> Unit {
    override fun invoke(id: Long) {
        viewModel.removeFromWatchHistory(id)
    }
}
