/*
 * Arms a one-shot highlight while content is unfocused, then, once content is focused and the
 * flash is armed, shows the highlight for 1800 ms and disarms it.
 */
package com.renlevel.ui.navigation

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun flashHighlightOnce(
    isContentFocused: androidx.compose.runtime.State<Boolean>,
    flashVisible: MutableState<Boolean>,
    isHighlighted: MutableState<Boolean>
) {
    if (!isContentFocused.value) {
        flashVisible.value = true
        isHighlighted.value = false
        return
    }
    if (!flashVisible.value) return
    isHighlighted.value = true
    delay(1800)
    isHighlighted.value = false
    flashVisible.value = false
}
