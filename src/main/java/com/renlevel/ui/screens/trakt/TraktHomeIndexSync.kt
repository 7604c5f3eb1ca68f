/*
 * Mirrors the skip variant with the flag inverted: it updates index and page only when allowUpdate
 * is true and the target is positive and new.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.runtime.MutableState

internal fun traktHomeIndexSync(
    targetIndex: Int,
    allowUpdate: Boolean,
    indexState: MutableState<Int>,
    pageState: MutableState<Int>,
) {
    if (targetIndex > 0 && targetIndex != indexState.value && allowUpdate) {
        indexState.value = targetIndex
        pageState.value = targetIndex
    }
}
