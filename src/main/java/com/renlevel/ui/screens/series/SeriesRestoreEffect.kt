/*
 * Launches restoreHubFocus on scope with the stored focus and scroll states when a restore event
 * is pending. run does not wait for the restore, since it returns as soon as the coroutine is
 * launched.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SeriesRestoreEffect(
    private val restoreEvent: Int,
    private val scope: CoroutineScope,
    private val onRestoreFocus: () -> Unit,
    private val focusedIndexState: MutableState<*>,
    private val focusedRowState: MutableState<*>,
    private val focusedColumnState: MutableState<*>,
    private val scrollIndexState: MutableState<*>,
    private val scrollOffsetState: MutableState<*>,
    private val focusTargetState: MutableState<*>,
    private val restoringFocusState: MutableState<*>,
) {
    suspend fun run() {
        // A zero or negative restoreEvent means no request, so nothing happens; each call with a
        // positive value launches one restore.
        if (restoreEvent > 0) {
            scope.launch {
                restoreHubFocus(
                    onRestoreFocus,
                    focusedIndexState,
                    focusedRowState,
                    focusedColumnState,
                    scrollIndexState,
                    scrollOffsetState,
                    focusTargetState,
                    restoringFocusState
                )
            }
        }
    }
}
