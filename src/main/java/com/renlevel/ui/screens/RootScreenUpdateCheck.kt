package com.renlevel.ui.screens

import com.renlevel.viewModels.UpdateViewModel

/**
 * Suspends until the update view model's update check returns.
 */
suspend fun checkForUpdateOnStart(updateViewModel: UpdateViewModel) {
    updateViewModel.checkForUpdate()
}
