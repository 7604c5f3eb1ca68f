/*
 * Handles D-pad key presses for one movie card and reports whether the event was consumed. Only
 * key-down events count. Up and down defer to optional callbacks, and left on the first card calls
 * onLeft. Right on the last card moves selection to the "more" slot and launches requestMoreFocus
 * in a coroutine. Every other case returns false, so default focus movement applies.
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

private class MovieRowDpadHandler(
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?,
    private val index: Int,
    private val onLeft: () -> Unit,
    private val keys: List<String>,
    private val wrap: Boolean,
    private val onLoadMore: (() -> Unit)?,
    private val scope: CoroutineScope,
    private val selectedIndex: MutableState<Int>,
    private val listState: LazyListState,
    private val requester: FocusRequester
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.type != KeyEventType.KeyDown) return false
        return when (event.key) {
            // A null callback or a false result leaves the event unconsumed.
            Key.DirectionUp -> onUp?.invoke() == true
            Key.DirectionDown -> onDown?.invoke() == true
            Key.DirectionLeft -> {
                if (index == 0) {
                    onLeft()
                    true
                } else {
                    false
                }
            }
            Key.DirectionRight -> {
                // All three conditions must hold; with 10 keys only index 9 qualifies, and the
                // selection then becomes 10, the slot after the last movie.
                if (index == keys.lastIndex && wrap && onLoadMore != null) {
                    selectedIndex.value = keys.size
                    scope.launch { requestMoreFocus(listState, keys, requester) }
                    true
                } else {
                    false
                }
            }
            else -> false
        }
    }
}
