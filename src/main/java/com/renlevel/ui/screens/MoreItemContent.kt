/*
 * Renders the trailing "more" card of a movie row as a lazy list item and wires its focus links.
 * Its left link points at the last movie card. On gaining focus it sets the selected index to
 * keys.size, one past the last movie, and then calls onLeft. Up, down and right handling pass
 * straight through to morePosterCard.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester

private class MoreItemContent(
    private val key: String,
    private val requester: FocusRequester,
    private val keys: List<String>,
    private val lastRequester: FocusRequester,
    private val upRequester: FocusRequester,
    private val downRequester: FocusRequester,
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?,
    private val selectedIndex: MutableState<Int>,
    private val onLeft: () -> Unit,
    private val onRight: () -> Unit,
    private val requesters: Map<String, FocusRequester>
) {
    @Composable
    fun LazyItemScope.Content() {
        // Moving left from the "more" card returns to the last movie card.
        val lastMovieRequester = if (keys.isNotEmpty() && keys.lastIndex != 0) {
            requesters.getValue(keys.last())
        } else {
            lastRequester
        }
        morePosterCard(
            key = key,
            modifier = Modifier.focusRequester(requester),
            leftRequester = lastMovieRequester,
            upRequester = upRequester,
            downRequester = downRequester,
            onUp = onUp,
            onDown = onDown,
            onFocused = {
                selectedIndex.value = keys.size
                onLeft()
            },
            onRight = onRight
        )
    }
}
