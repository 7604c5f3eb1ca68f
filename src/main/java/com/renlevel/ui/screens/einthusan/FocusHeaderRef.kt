/*
 * Wraps a focus jump as a callable object: invoking it scrolls the header into view and then
 * focuses it inside the given scope.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalFoundationApi::class)
internal class FocusHeaderRef(
    private val scope: CoroutineScope,
    private val requester: BringIntoViewRequester,
    private val focusRequester: FocusRequester
) : () -> kotlin.Boolean {
    override fun invoke(): kotlin.Boolean {
        scope.launch {
            requester.bringIntoView()
            // bringIntoView suspends until scrolling finishes, so focus is requested only after
            // the header is on screen.
            focusRequester.requestFocus()
        }
        return true
    }
}
