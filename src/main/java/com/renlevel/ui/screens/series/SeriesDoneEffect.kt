/*
 * Hands the optional registerFocusRestorer callback a function that later restores hub focus from
 * the stored focus and scroll states. run does no restoring itself; restoration happens only when
 * that registered function is called. If registerFocusRestorer is null, run does nothing.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SeriesDoneEffect(
    private val registerFocusRestorer: ((() -> Unit) -> Unit)?,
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
        // Hands the caller a callback that restores focus on the hub.
        registerFocusRestorer?.invoke {
            // The restore runs in a coroutine on scope, so the registered function returns without
            // waiting for it.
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
