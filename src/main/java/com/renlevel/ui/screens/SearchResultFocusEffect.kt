/*
 * Suspend block that calls the content callback with a fixed index and focus requester; the
 * coroutine scope argument is not used.
 */
package com.renlevel.ui.screens

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

class SearchResultFocusEffect(
    private val content: (Int, FocusRequester) -> Unit,
    private val index: Int,
    private val requester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        content(index, requester)
    }
}
