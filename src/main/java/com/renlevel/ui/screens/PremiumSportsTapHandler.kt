/*
 * Pointer handler that waits for taps and, for each one, runs the callback that FocusTapHandler
 * builds from the focus requester, the enabled flag and onTap.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class PremiumSportsTapHandler(
    private val focusRequester: FocusRequester,
    private val onTap: () -> Unit,
    private val enabled: Boolean
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = FocusTapHandler(1, focusRequester, enabled, onTap))
    }
}
