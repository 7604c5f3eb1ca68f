/*
 * Finishes a pending favourite step for the focused channel: unless its tvgId is already a
 * favourite, it clears the pending value, shows the view and calls onDone.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.viewModels.TelevisionUiState

internal fun clearFavouriteTvgPending(
    uiState: TelevisionUiState,
    onDone: () -> Unit,
    focusedChannelState: MutableState<TelevisionChannel?>,
    pendingState: MutableState<String?>,
    visibleState: MutableState<Boolean?>,
) {
    val channel = focusedChannelState.value ?: return
    val tvgId = channel.tvgId
    // A null tvgId skips both checks and goes straight to clearing.
    if (tvgId != null) {
        if (tvgId in uiState.favouriteTvgIds) {
            return
        }
        // Suffixed ids also count, so tvgId "abc" matches a stored "abc:1".
        if (uiState.favouriteTvgIds.any { id ->
                id.startsWith("$tvgId:")
            }
        ) {
            return
        }
    }
    pendingState.value = null
    visibleState.value = true
    onDone()
}
