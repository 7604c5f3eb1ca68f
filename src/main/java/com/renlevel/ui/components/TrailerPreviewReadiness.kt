/*
 * Waits briefly, then marks a trailer preview ready, but only for enabled, visible cards with a
 * non-blank URL.
 */
package com.renlevel.ui.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun awaitTrailerPreviewReady(
    cardsEnabled: Boolean,
    visible: Boolean,
    trailerPreviewUrl: String?,
    trailerPreviewReady: MutableState<Boolean>
) {
    if (!cardsEnabled || !visible || trailerPreviewUrl.isNullOrBlank()) return
    // If the caller's coroutine is cancelled during this wait, the flag is never set.
    delay(700L)
    trailerPreviewReady.value = true
}
