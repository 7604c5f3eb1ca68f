/*
 * Moves focus to a language item only when the pending selected index still points at that
 * language. It retries the focus request across frames, then clears the pending index.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.data.television.TelevisionLanguage
import kotlinx.coroutines.delay

private suspend fun televisionLanguageFocus(
    languages: List<TelevisionLanguage>,
    language: TelevisionLanguage,
    selectedIndex: MutableState<Int?>,
    requesterList: ArrayList<FocusRequester>
) {
    val targetIndex = selectedIndex.value ?: return
    if (languages.getOrNull(targetIndex) != language) return
    var focused = false
    // Retry over several frames until the focus request goes through without throwing
    repeat(8) { frame ->
        if (!focused) {
            focused = runCatching { requesterList[targetIndex].requestFocus() }.isSuccess
            // The delay runs after every attempt, including the successful one: 24 ms first, then
            // 16 ms, or at most 136 ms over 8 tries.
            delay(if (frame == 0) 24L else 16L)
        }
    }
    // Cleared whether or not focus succeeded.
    selectedIndex.value = null
}
