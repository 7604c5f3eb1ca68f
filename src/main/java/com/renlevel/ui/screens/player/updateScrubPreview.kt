package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private suspend fun updateScrubPreview(
    manager: ThumbnailPreviewManager,
    scrubbingState: MutableState<Boolean>,
    visibleState: State<Boolean>,
    scrubPositionState: MutableState<Long?>
) {
    val scrubbing = scrubbingState.value
    val visible = visibleState.value
    val targetMs = scrubPositionState.value
    // If any condition is missing, the pending preview is cancelled and the tile cleared, so no
    // stale thumbnail stays shown.
    if (!scrubbing || !visible || targetMs == null) {
        manager.scrubJob?.cancel()
        manager.tileState.value = null
        return
    }

    // Cancels the pending preview job and starts a new one for the target position
    manager.updateScrubPosition(targetMs)
}
