/*
 * Renders one chip of a lazy chip row as a rounded, focusable tab. For each index it picks the
 * chip's focus requester, then builds the focus-properties, focus-change, key-preview and click
 * helpers inside remember, so they are rebuilt only when their inputs change. A per-chip focused
 * state, written by the focus-change helper, drives the background and text colours. Clicking a
 * chip, or focusing it when notifyOnChange is set, passes its value to onSelect.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.components.playTickOnFocus

internal class ChipRowItemContent<T>(
    private val items: List<T>,
    private val chips: List<T>,
    private val firstRequester: FocusRequester?,
    private val requesters: Map<T, FocusRequester>,
    private val rightRequester: FocusRequester?,
    private val upRequester: FocusRequester?,
    private val downRequester: FocusRequester?,
    private val onFocused: (() -> Unit)?,
    private val notifyOnChange: Boolean,
    private val selected: T,
    private val onSelect: (T) -> Unit,
    private val onLeft: () -> Unit,
    private val onUp: (() -> Boolean)?,
    private val onDown: (() -> Boolean)?,
    private val labelOf: (T) -> String,
) {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // items gives the displayed value and chips the key used in requesters and for neighbour
        // lookup, and both are read at the same position.
        val item = items[index]
        val optionValue = chips[index]
        // Chip 0 uses firstRequester when given, matching the leftFallback the focus-properties
        // helper receives; otherwise getValue throws if the key is missing.
        val chipFocusRequester =
            if (index == 0 && firstRequester != null) firstRequester else requesters.getValue(optionValue)
        // Keyed by item, so a slot that starts showing another value begins unfocused.
        val focused = remember(item) { mutableStateOf(false) }
        val focusPropertiesLambda = remember(
            chips, index, firstRequester, requesters, rightRequester, upRequester, downRequester,
        ) {
            ChipFocusPropertiesLambda(index, chips, rightRequester, upRequester, downRequester, firstRequester, requesters)
        }
        // Captures selected, so each new selection rebuilds it and the change check compares
        // against the current value.
        val focusChangeLambda = remember(focused, onFocused, notifyOnChange, item, selected, onSelect) {
            ChipFocusChangeLambda(onFocused, notifyOnChange, item, selected, onSelect, focused)
        }
        val keyPreviewLambda = remember(index, onLeft, onUp, onDown) {
            ChipKeyPreviewLambda(index, onLeft, onUp, onDown)
        }
        // Passed with indication = null, so clicks show no ripple.
        val interactionSource = remember { MutableInteractionSource() }
        val selectAction = remember(onSelect, item) { ChipSelectAction(item, onSelect) }
        // Focus outranks selection for the background: a focused chip is white, the selected one
        // gets a fixed tint and others stay transparent, and the 999.dp corners round the chip
        // into a pill.
        Box(
            modifier = Modifier
                .playTickOnFocus()
                .focusRequester(chipFocusRequester)
                .focusProperties(focusPropertiesLambda)
                .onFocusChanged(focusChangeLambda)
                .onPreviewKeyEvent(keyPreviewLambda)
                .background(
                    if (focused.value) Color.White else if (item == selected) Color(0xFF6E7887) else Color.Transparent,
                    RoundedCornerShape(999.dp),
                )
                .clickable(interactionSource = interactionSource, indication = null, role = Role.Tab, onClick = selectAction)
                .padding(horizontal = 18.dp, vertical = 8.dp),
        ) {
            Text(
                text = labelOf(item),
                color = if (focused.value) Color(0xFF1E2430) else Color(0xFFD0D9E8),
                fontSize = 13.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
