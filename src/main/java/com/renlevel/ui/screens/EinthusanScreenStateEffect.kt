/*
 * Wraps the Einthusan UI state in a UiStateProvider and passes it to an optional callback.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import com.renlevel.ui.screens.einthusan.EinthusanUiState

private fun notifyStateChanged(
    callback: ((UiStateProvider) -> Unit)?,
    state: State<EinthusanUiState>,
) {
    callback?.invoke(UiStateProvider(state, 0))
}
