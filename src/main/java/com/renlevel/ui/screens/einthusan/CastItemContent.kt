/*
 * Renders one cast entry of a lazy list by looking up the person at index, building a modifier
 * that records focus into the shared selected index and forwards Up/Down keys, then passing that
 * modifier to personBubble.
 */
package com.renlevel.ui.screens.einthusan

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import com.renlevel.data.einthusan.EinthusanPerson

private class CastItemContent(
    private val items: List<EinthusanPerson>,
    private val focusRequester: FocusRequester,
    private val onDirectionUp: () -> Boolean,
    private val onDirectionDown: () -> Boolean,
    private val selectedIndexState: MutableState<Int?>,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Only index 0 gets focusRequester, so requesting focus on it lands on the first cast
        // entry.
        val base =
            Modifier
                .then(if (index == 0) Modifier.focusRequester(focusRequester) else Modifier)
        // The remember keys keep both listeners stable across recompositions, so they are rebuilt
        // only when the index or the callbacks change.
        base
            .onFocusChanged(remember(index) { EinthusanCastItemFocusListener(index, selectedIndexState) })
            .onPreviewKeyEvent(
                remember(onDirectionUp, onDirectionDown) {
                    EinthusanCastItemKeyListener(onDirectionUp, onDirectionDown)
                },
            )
            .let { modifier -> personBubble(item, modifier) }
    }
}
