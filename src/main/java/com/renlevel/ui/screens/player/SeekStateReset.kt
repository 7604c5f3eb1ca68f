/*
 * Clears all four seek flags in one call, which ends any seek, scrub or drag and hides the
 * preview.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.MutableState

internal class SeekStateReset(
    private val seeking: MutableState<Boolean>,
    private val scrubbing: MutableState<Boolean>,
    private val dragging: MutableState<Boolean>,
    private val previewVisible: MutableState<Boolean>,
) {

    fun execute() {
        seeking.value = false
        scrubbing.value = false
        dragging.value = false
        previewVisible.value = false
    }
}
