/*
 * Row-level key handler that acts only on a right key-down while the selected card is the last
 * item and more items can be loaded. In that case it moves the selection one past the last item,
 * launches requestMoreFocus in the given scope and consumes the event; otherwise it returns false.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class MovieRowKeyHandler(
    private val items: List<String>,
    private val selectedIndex: MutableState<Int>,
    private val canLoadMore: Boolean,
    private val onLoadMore: (() -> Unit)?,
    private val scope: CoroutineScope,
    private val listState: LazyListState,
    private val requester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        if (event.key != Key.DirectionRight) return false

        // With an empty list lastIndex is -1, so the check can only pass when selectedIndex is -1.
        if (selectedIndex.value != items.lastIndex || !canLoadMore || onLoadMore == null) {
            return false
        }

        selectedIndex.value = items.size
        scope.launch { requestMoreFocus(listState, items, requester) }
        return true
    }
}
