/*
 * Copies a positive target index that differs from the current one into both index and page state,
 * unless skipUpdate is set.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.MutableState

internal fun traktHomeIndexSkipSync(
    targetIndex: Int,
    skipUpdate: Boolean,
    indexState: MutableState<Int>,
    pageState: MutableState<Int>,
) {
    if (targetIndex > 0 && targetIndex != indexState.value && !skipUpdate) {
        indexState.value = targetIndex
        pageState.value = targetIndex
    }
}
