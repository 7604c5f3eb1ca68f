/*
 * Detects the editor closing by comparing the stored flag, which holds editorOpen from the last
 * call, with the current state. On that change it jumps to the first item and requests focus,
 * unless keepFocus is set.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.viewModels.SportsUiState

@Suppress("FunctionNaming")
internal class SportsFocusRestoreEffect(
    private val keepFocus: Boolean,
    private val listState: LazyListState,
    private val focusRequester: FocusRequester,
    private val isFocusedState: MutableState<Boolean>,
    private val uiState: State<SportsUiState>,
) {
    suspend operator fun invoke() {
        // Once the editor has closed, scroll back to the top and restore focus after the next frame.
        if (isFocusedState.value && !uiState.value.editorOpen && uiState.value.preferencesReady && !keepFocus) {
            listState.scrollToItem(0)
            withFrameNanos {  }
            requestFocusSafely(focusRequester)
        }
        // The flag is stored even when the restore is skipped, so each open-to-closed change is
        // acted on once.
        isFocusedState.value = uiState.value.editorOpen
    }
}
