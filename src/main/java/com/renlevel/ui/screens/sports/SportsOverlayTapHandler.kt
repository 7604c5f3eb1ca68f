package com.renlevel.ui.screens.sports

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Pointer input for the sports overlay that forwards taps to the current callback.
 */
class SportsOverlayTapHandler(private val onTap: State<() -> Unit>) : PointerInputEventHandler {
    /**
     * onTap is read at tap time, so a changed callback takes effect without restarting the gesture
     * detection.
     */
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { onTap.value.invoke() })
    }
}
