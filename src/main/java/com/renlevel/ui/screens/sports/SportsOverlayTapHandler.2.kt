/*
 * Installs tap detection for the sports overlay and passes each tap to the IndexedLambda(13)
 * callback. As an object, the single handler instance is shared wherever it is used.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

import lambdas.IndexedLambda

private object SportsOverlayTapGestureHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = IndexedLambda(13))
    }
}
