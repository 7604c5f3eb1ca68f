package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun previewExpandEffect(
    expanded: Boolean,
    previewVisible: MutableState<Boolean>,
    hovered: MutableState<Boolean>
) {
    if (!expanded) {
        previewVisible.value = false
        return
    }

    if (!hovered.value) {
        previewVisible.value = false
        return
    }

    // hovered is read again after the one-second wait because it can change while suspended.
    delay(1_000)

    // Reveal the preview only if the card is still expanded AND still hovered.
    if (hovered.value && expanded) {
        previewVisible.value = true
    }
}
