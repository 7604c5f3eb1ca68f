/*
 * Composes a focusable poster card placed one past the last list item and wires it into
 * directional focus navigation. The index and its FocusRequester go to launchAction both from a
 * LaunchedEffect and after each recomposition. Gaining focus, not clicking, writes the index to
 * selectedIndex and reports it through onItemClick, while a click runs onStart. Up and Down
 * presses follow the given requesters when present and otherwise fall to the optional callbacks.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type

internal class FavouriteMoviesItemContent(
    private val items: List<Any?>,
    private val launchAction: ((Int, FocusRequester) -> Unit)?,
    private val onStart: () -> Unit,
    private val upRequester: FocusRequester?,
    private val downRequester: FocusRequester?,
    private val onItemClick: (Int) -> Unit,
    private val onUp: (() -> Unit)?,
    private val onDown: (() -> Unit)?,
    private val selectedIndex: MutableState<Int>
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Uses the list size as the index, so with 5 items the card gets index 5, one past the
        // last item.
        val index = items.size
        // Keyed on index, so a new requester is made whenever the list size changes.
        val requester = remember(index) { FocusRequester() }
        androidx.compose.runtime.LaunchedEffect(index, requester) {
            launchAction?.invoke(index, requester)
        }
        val focusAction = remember(launchAction, index, requester) {
            FocusIndexAction(launchAction, index, requester)
        }
        // Runs after every successful recomposition, so launchAction can be called again beyond
        // the LaunchedEffect call.
        androidx.compose.runtime.SideEffect(focusAction)
        SeeAllPosterCard(
            modifier = Modifier
                .focusRequester(requester)
                .focusProperties {
                    upRequester?.let { up = it }
                    downRequester?.let { down = it }
                }
                .onFocusChanged { state ->
                    if (state.isFocused) {
                        selectedIndex.value = index
                        onItemClick(index)
                    }
                }
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                    when (event.key) {
                        Key.DirectionUp -> {
                            // Returning false leaves the event to the focus system, which moves to
                            // upRequester; otherwise the press is consumed only when onUp exists.
                            if (upRequester != null) false else {
                                onUp?.invoke()
                                onUp != null
                            }
                        }
                        Key.DirectionDown -> {
                            // Mirrors the Up case for downRequester and onDown.
                            if (downRequester != null) false else {
                                onDown?.invoke()
                                onDown != null
                            }
                        }
                        else -> false
                    }
                },
            onClick = onStart
        )
    }
}
