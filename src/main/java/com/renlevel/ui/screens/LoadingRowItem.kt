/*
 * Draws one shimmering placeholder card in a lazy row that is still loading. Only the card at
 * index 0 gets focus behaviour. The class holds the focus targets and callbacks, and invoking it
 * on a LazyItemScope builds the modifier chain. Key presses on that first card go to
 * LoadingRowKeyHandler, which turns Left into onLeftKey and leaves Up and Down to the optional
 * callbacks.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.unit.dp
import com.renlevel.ui.components.ShimmerBox

private class LoadingRowItem(
    private val firstItemFocusRequester: FocusRequester,
    private val previousFocusRequester: FocusRequester,
    private val nextFocusRequester: FocusRequester,
    private val onRowFocused: () -> Unit,
    private val onLeftKey: () -> Unit,
    private val onUpKey: (() -> Boolean)?,
    private val onDownKey: (() -> Boolean)?
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // Later cards get a bare Modifier and are never focus targets, so firstItemFocusRequester
        // always lands on index 0.
        val isFirstItem = index == 0

        // Only the first placeholder takes focus and handles row navigation
        val skeletonModifier = if (isFirstItem) {
            Modifier
                .focusRequester(firstItemFocusRequester)
                .focusProperties {
                    // These targets apply only to keys the preview handler below leaves
                    // unconsumed, because onPreviewKeyEvent runs before focus navigation.
                    up = previousFocusRequester
                    down = nextFocusRequester
                }
                .onFocusChanged { if (it.isFocused) onRowFocused() }
                .onPreviewKeyEvent(LoadingRowKeyHandler(onLeftKey, onUpKey, onDownKey))
                .focusable()
        } else {
            Modifier
        }

        Box(
            contentAlignment = Alignment.TopStart,
            modifier = skeletonModifier
        ) {
            ShimmerBox(width = 170.dp, height = 250.dp, shape = 14.dp)
        }
    }
}
