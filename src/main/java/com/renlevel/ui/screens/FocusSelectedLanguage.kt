/*
 * Suspends to give the selected language's requester initial focus. After a short wait it resets
 * the scroll position, then makes up to six focus attempts 40 ms apart. It sets the shared done
 * flag on success, so later calls return at once.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.einthusan.EinthusanUiState
import kotlinx.coroutines.delay

// Claims initial focus for the selected language once, retrying briefly
// until the focus request no longer fails.
private suspend fun focusSelectedLanguage(
    done: MutableState<Boolean>,
    scrollState: ScrollState,
    keyToRequester: Map<String, FocusRequester>,
    uiState: State<EinthusanUiState>,
) {
    if (done.value) return
    delay(80)
    runCatching { scrollState.scrollTo(0) }
    repeat(6) {
        val focused = runCatching {
            // getValue throws when the selected language has no requester, and runCatching turns
            // that into another retry; any call that does not throw counts as focused.
            keyToRequester.getValue(uiState.value.selectedLanguage).requestFocus()
        }.isSuccess
        if (focused) {
            done.value = true
            return
        }
        delay(40)
    }
}
