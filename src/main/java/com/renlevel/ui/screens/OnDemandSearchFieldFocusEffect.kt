/*
 * Suspend effect that turns search on, waits briefly, then focuses the search field and shows the
 * soft keyboard.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class OnDemandSearchFieldFocusEffect(
    private val requestCount: Int,
    private val keyboardController: SoftwareKeyboardController?,
    private val searchActive: MutableState<Boolean>,
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A count of zero or less means nothing has asked for search yet, so the state stays
        // untouched.
        if (requestCount <= 0) return
        searchActive.value = true
        // Give the field a frame to be laid out before requesting focus.
        delay(24L)
        // runCatching swallows a failed focus request, so the keyboard is still asked to show.
        runCatching { focusRequester.requestFocus() }
        keyboardController?.show()
    }
}
