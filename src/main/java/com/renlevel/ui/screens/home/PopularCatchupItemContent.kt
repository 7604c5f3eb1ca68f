/*
 * Renders one poster card in a lazy list of catch-up programs and ties it to focus and D-pad
 * navigation. Content looks up the program by index and passes its FocusRequester to the optional
 * content callback. It routes key presses to onLeftKey, onUpKey and onDownKey, and on focus
 * records the index in the shared focusedIndex state and reports it to onFocusChanged.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renlevel.data.catchup.CatchupProgram
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.util.ImageUrl

class PopularCatchupItemContent(
    private val items: List<CatchupProgram>,
    private val content: ((Int, FocusRequester) -> Unit)?,
    private val onLeftKey: (() -> Unit)?,
    private val onUpKey: (() -> Boolean)?,
    private val onDownKey: (() -> Boolean)?,
    private val onClick: (CatchupProgram) -> Unit,
    private val focusedIndex: MutableState<Int>,
    private val onFocusChanged: ((Int) -> Unit)?,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // The index must lie within items, or the lookup throws.
        val program = items[index]
        // Keyed on the title, so the same requester survives recompositions until this slot's
        // title changes.
        val focusRequester = remember(program.title) { FocusRequester() }

        // SideEffect runs after every successful composition, so the callback receives the
        // requester each time, not just once.
        SideEffect { content?.invoke(index, focusRequester) }

        TvPosterCard(
            title = program.title,
            imageUrl = ImageUrl.normalizeUrl(program.thumbnail).orEmpty(),
            scale = ContentScale.Crop,
            modifier = Modifier
                .focusRequester(focusRequester)
                .onKeyEvent { event ->
                    when {
                        // Only the first card consumes Left, even when onLeftKey is null; on other
                        // cards Left falls through as unhandled.
                        index == 0 &&
                            event.type == KeyEventType.KeyDown &&
                            event.key == Key.DirectionLeft -> {
                            onLeftKey?.invoke()
                            true
                        }
                        // The handler's Boolean decides whether Up is consumed; with no handler
                        // the event reaches the false branch.
                        event.type == KeyEventType.KeyDown &&
                            event.key == Key.DirectionUp && onUpKey != null -> onUpKey.invoke()
                        // Down works the same way as Up.
                        event.type == KeyEventType.KeyDown &&
                            event.key == Key.DirectionDown && onDownKey != null -> onDownKey.invoke()
                        else -> false
                    }
                },
            width = 152.dp,
            height = 216.dp,
            showTitle = true,
            onClick = { onClick(program) },
            onFocusChanged = { isFocused ->
                if (isFocused) {
                    // Only gaining focus updates state; losing focus leaves the last index in
                    // place.
                    focusedIndex.value = index
                    onFocusChanged?.invoke(index)
                }
            },
        )
    }
}
