/*
 * Remembers whether a detail event was present on the previous call. When it has since become
 * null, it waits one frame and then runs the retry callback.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos

import com.renlevel.viewModels.SportsUiState

@Suppress("FunctionNaming")
internal class SportsDetailErrorEffect(
    private val uiState: State<SportsUiState>,
    private val onRetry: State<suspend () -> Unit>,
    private val hasErrorState: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        // When the detail event goes away, run the callback after the next frame.
        if (hasErrorState.value && uiState.value.detailEvent == null) {
            // The empty frame block only suspends until the next frame arrives.
            withFrameNanos {  }
            onRetry.value()
        }
        // This is stored after the check, so the next call compares against this call's state.
        hasErrorState.value = uiState.value.detailEvent != null
    }
}
