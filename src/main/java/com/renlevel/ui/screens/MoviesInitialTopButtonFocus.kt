package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.movies.MoviesUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class MoviesInitialTopButtonFocus(
    private val isDisabled: Boolean,
    private val uiState: MoviesUiState,
    private val isNotified: Boolean,
    private val finishedState: MutableState<Boolean>,
    private val focusTopButtonState: MutableState<(MoviesTopButton) -> Boolean>,
    private val focusRequester: FocusRequester
) {
    /**
     * Once finishedState is set, later runs return at once. Loading without notification returns
     * without setting it, so a later run can still try.
     */
    suspend fun run(coroutineScope: CoroutineScope) {
        if (this.finishedState.value) {
            return
        }
        if (this.isDisabled || (this.uiState.isLoading && !this.isNotified)) {
            return
        }
        var focused = false
        var attempt = 0
        while (true) {
            // Makes up to six attempts, stopping at the first success, and waits 40 ms after each failure, up to 240 ms in all.
            // focused keeps the last result, and a throw counts as failure.
            if (attempt < 6 && !focused) {
                // Try the "Latest" top button first, then fall back to the requester.
                focused = runCatching { this.focusTopButtonState.value(MoviesTopButton.Latest) }.getOrDefault(false) ||
                    runCatching {
                        this.focusRequester.requestFocus()
                        true
                    }.getOrDefault(false)
                if (!focused) {
                    delay(40)
                }
                attempt++
            } else {
                break
            }
        }
        if (focused) {
            this.finishedState.value = true
        }
    }
}
