/*
 * Renders one side-rail menu row for a lazy list index and wires up its focus and key handling.
 * Each row gets its own FocusRequester, made on first use and kept in the shared focusRequesters
 * map, so the same item reuses it across recompositions. Focus changes are written into
 * focusedItemState, which every row reads to decide whether it draws as focused. Keys are only
 * acted on when enterable is true, and only on key-down.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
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
import androidx.compose.ui.text.font.FontFamily

class SideRailItemContent(
    private val items: List<HomeMenuItem>,
    private val focusRequesters: MutableMap<HomeMenuItem, FocusRequester>,
    private val selectedItem: HomeMenuItem,
    private val compact: Boolean,
    private val enterable: Boolean,
    private val selectedFontFamily: FontFamily,
    private val unselectedFontFamily: FontFamily,
    private val focusRequester: FocusRequester,
    private val onFocused: ((HomeMenuItem) -> Unit)?,
    private val onEscape: ((HomeMenuItem) -> Unit)?,
    private val onSelect: (HomeMenuItem) -> Unit,
    private val focusedItemState: MutableState<HomeMenuItem?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // getOrPut stores the new requester in the map, so code holding the map can move focus to
        // this item later.
        val focusRequester2 = focusRequesters.getOrPut(item) { FocusRequester() }
        val isSelected = item == selectedItem
        // Reading the state here makes the row recompose when focus moves between items.
        val isFocused = item == focusedItemState.value
        val fontFamily = if (isSelected) selectedFontFamily else unselectedFontFamily
        var modifier = Modifier
            .fillMaxWidth()
            .focusProperties(
                SideRailFocusProperties(
                    canFocus = enterable,
                    item = item,
                    downRequester = focusRequester,
                )
            )
            .focusRequester(focusRequester2)
            .onFocusChanged { focusState ->
                if (focusState.isFocused) {
                    focusedItemState.value = item
                } else if (!focusState.hasFocus && focusedItemState.value == item) {
                    // This only clears when this item is the recorded one, so losing focus after
                    // another row has claimed it does not wipe that row's entry.
                    focusedItemState.value = null
                }
                if (focusState.isFocused) {
                    onFocused?.invoke(item)
                }
            }
            .onPreviewKeyEvent { event ->
                if (!enterable) return@onPreviewKeyEvent false
                // Ignoring the key release keeps one press from firing onSelect or onEscape twice.
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                when (event.key) {
                    Key.Escape -> {
                        onEscape?.invoke(item)
                        true
                    }

                    // Right, Enter, centre and NumPad Enter all select the item; returning true
                    // consumes the event so it is not passed on.
                    Key.DirectionRight, Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                        onSelect(item)
                        true
                    }

                    else -> false
                }
            }
        sideRailMenuItem(
            item = item,
            selected = isSelected,
            focused = isFocused,
            compact = compact,
            highlighted = enterable,
            fontFamily = fontFamily,
            modifier = modifier,
            onClick = { onSelect(item) },
        )
    }
}
