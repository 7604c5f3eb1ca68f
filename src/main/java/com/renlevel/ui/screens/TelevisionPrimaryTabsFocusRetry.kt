/*
 * Retries focus on the pending tab only while the pending index still points at the target tab,
 * then clears it. On a mismatch it returns and leaves the pending index unchanged.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

import com.renlevel.data.television.TelevisionCategory

import kotlinx.coroutines.delay

private suspend fun retryTelevisionPrimaryTabsFocus(
    tabs: List<TelevisionCategory>,
    targetTab: TelevisionCategory,
    pendingIndex: MutableState<Int?>,
    tabFocusRequesters: List<FocusRequester>,
) {
    val targetIndex = pendingIndex.value ?: return
    if (tabs.getOrNull(targetIndex) != targetTab) return
    var focused = false
    // Makes at most 8 tries, waiting 24 ms after the first and 16 ms after each later one, and
    // stops once a request does not throw.
    repeat(8) { attempt ->
        if (!focused) {
            focused = runCatching { tabFocusRequesters[targetIndex].requestFocus() }.isSuccess
            delay(if (attempt == 0) 24L else 16L)
        }
    }
    pendingIndex.value = null
}
