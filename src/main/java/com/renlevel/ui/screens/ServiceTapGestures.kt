/*
 * Pointer input handler that listens for taps and routes each one to a ServiceTapHandler built
 * from the same requesters, service and onSelect.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import com.renlevel.data.television.PremiumSportsService

private class ServiceTapGestures(
    private val requesters: Map<PremiumSportsService, FocusRequester>,
    private val service: PremiumSportsService,
    private val onSelect: (PremiumSportsService) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures keeps waiting for gestures until the pointer input is cancelled.
        detectTapGestures(
            onTap = ServiceTapHandler(requesters, service, onSelect),
        )
    }
}
