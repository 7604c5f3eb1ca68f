/*
 * Draws one horizontal feed row of event cards under a title and keeps it registered with the
 * focus memory while it is composed. The row's focus keys live in updated state, so the memory's
 * key lambda always reads the latest events without the row registering again. An empty row
 * collapses to one placeholder key and one action.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.unit.dp
import com.renlevel.data.sports.SportsEvent

/**
 * One titled feed row whose cards are drawn by card. An empty row shows emptyLabel as an action
 * that opens the follows editor (onEdit), or nothing at all when hideWhenEmpty. Left on the first
 * card calls onLeft. Cards register with the focus memory as "<rowKey>:<event id>".
 */
@Composable
fun SportsSection(
    title: String,
    events: List<SportsEvent>,
    onEdit: () -> Unit,
    hideWhenEmpty: Boolean,
    enabled: Boolean,
    onLeft: () -> Unit,
    onFocused: (SportsEvent) -> Unit,
    onOpen: (SportsEvent) -> Unit,
    emptyLabel: String,
    memory: SportsFocusMemory,
    rowKey: String,
    card: @Composable (SportsEvent) -> Unit,
) {
    // Returning before any remember call means a hidden row creates no list state and registers
    // nothing with the memory.
    if (events.isEmpty() && hideWhenEmpty) return
    val state = rememberLazyListState()
    // Example: rowKey "live" with events 7 and 9 gives ["live:7", "live:9"], and with no events
    // ["live:empty"], the same key the empty action below registers under.
    val keys = rememberUpdatedState(events.map { "$rowKey:${it.id}" }.ifEmpty { listOf("$rowKey:empty") })
    // Keyed on memory, rowKey and state, so the effect restarts only when one of them changes; a
    // new events list reaches the memory through keys without a restart.
    DisposableEffect(memory, rowKey, state) {
        memory.registerRow(rowKey, state) { keys.value }
        // On dispose, or before a restart, the row is removed from the memory under its rowKey.
        onDispose { memory.forgetRow(rowKey) }
    }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        sectionTitle(title)
        if (events.isEmpty()) {
            SportsAction(
                label = emptyLabel,
                modifier = Modifier.fillMaxWidth().sportsFocusTarget(memory, "$rowKey:empty", rowKey),
                enabled = enabled,
                onClick = onEdit,
                scale = 1f,
            )
        } else {
            // The same state object registered with the memory drives this row's scrolling.
            LazyRow(
                state = state,
                contentPadding = PaddingValues(horizontal = 10.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp),
            ) {
                // Item keys use the same "<rowKey>:<id>" form as the focus keys, so event ids must
                // be unique within a row, because LazyRow rejects duplicate keys.
                itemsIndexed(events, key = { _, event -> "$rowKey:${event.id}" }) { index, event ->
                    Box(
                        Modifier
                            .sportsFocusTarget(memory, "$rowKey:${event.id}", rowKey)
                            .onPreviewKeyEvent {
                                // Only a Left key-down on the first card is consumed. Every other
                                // event returns false and reaches the focusable below, so Left
                                // between later cards still moves focus as usual.
                                if (index != 0 || it.type != KeyEventType.KeyDown || it.key != Key.DirectionLeft) return@onPreviewKeyEvent false
                                onLeft()
                                true
                            }
                            .sportsFocusable(enabled = enabled, onFocused = { onFocused(event) }, onClick = { onOpen(event) })
                    ) { card(event) }
                }
            }
        }
    }
}
