/*
 * Suspending effect that scrolls the list back to its first item once the row has loaded without
 * error and holds items, then tries to move focus to requester.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusRequester
import com.renlevel.ui.screens.einthusan.EinthusanRowUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class MovieRowScrollEffect(
    private val state: EinthusanRowUiState,
    private val items: List<String>,
    private val listState: LazyListState,
    private val requester: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (!state.isLoading && state.errorMessage == null && items.isNotEmpty()) {
            runCatching { listState.animateScrollToItem(0) }
        }
        // The target may not be attached yet, so retry focusing a few times.
        repeat(8) {
            val success = runCatching {
                requester.requestFocus()
                true
            }.getOrDefault(false)
            if (success) return
            delay(35)
        }
    }
}
