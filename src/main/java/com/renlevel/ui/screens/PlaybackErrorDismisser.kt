/*
 * Waits 2,600 milliseconds, then tells the view model to dismiss its playback error.
 */
package com.renlevel.ui.screens

import com.renlevel.viewModels.EinthusanViewModel
import kotlinx.coroutines.delay

private suspend fun playbackErrorDismisser(viewModel: EinthusanViewModel) {
    // If the calling coroutine is cancelled during this wait, dismissPlaybackError is never
    // reached.
    delay(2_600)
    viewModel.dismissPlaybackError()
}
