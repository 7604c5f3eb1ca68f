/*
 * Sets preview visibility from the expanded and hover state. Collapsing hides the preview at once.
 * Losing hover reports false at once but hides the preview after 160 ms only if still unhovered.
 * Hovering shows it at once and reports true only after 280 ms of continued hover.
 */
package com.renlevel.ui.screens.home

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun previewHideEffect(
    expanded: Boolean,
    onPreviewChanged: (Boolean) -> Unit,
    previewVisible: MutableState<Boolean>,
    hovered: MutableState<Boolean>
) {
    if (!expanded) {
        previewVisible.value = false
        onPreviewChanged(false)
        return
    }

    if (!hovered.value) {
        onPreviewChanged(false)
        delay(160)
        if (!hovered.value) {
            previewVisible.value = false
        }
        return
    }

    // show immediately when expanded and hovered
    previewVisible.value = true
    delay(280)
    if (hovered.value) {
        onPreviewChanged(true)
    }
}
