/*
 * Shows something and moves focus to the requester. run first hands onRequest a callback that
 * launches focusTop again in scope, then sets shown to true, then launches focusTop right away.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class FocusRequestLauncher(
    val onRequest: ((() -> Unit) -> Unit)?,
    val scope: CoroutineScope,
    val requester: FocusRequester,
    val shown: MutableState<Boolean>,
) {
    fun run() {
        onRequest?.invoke { scope.launch { focusTop(requester = requester) } }
        shown.value = true
        scope.launch { focusTop(requester = requester) }
    }
}
