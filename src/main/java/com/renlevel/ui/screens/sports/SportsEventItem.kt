/*
 * Adds one lazy-list item per sports event, each drawn as a card that registers as a focus target
 * under the key rowKey:eventId. Key presses on a card go to SportsCardKeyHandler and selection
 * goes to SportsCardSelectAction. Focus changes go to SportsCardFocusAction, which writes that
 * same rowKey:eventId key into the shared focus memory, so both keys must keep the same format.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.testTag
import com.renlevel.data.sports.SportsEvent

fun LazyListScope.SportsEventItems(
    events: List<SportsEvent>,
    highlighted: Boolean,
    isLastItem: Boolean,
    focusMemory: SportsFocusMemory,
    rowKey: String,
    onLeft: () -> Unit,
    onVertical: (String, Int, Int) -> Unit,
    onSelect: (SportsEvent) -> Unit,
    onFocused: (SportsEvent) -> Unit
) {
    // Item keys are event ids, so ids must be unique within the list; the lazy list throws on a
    // duplicate key.
    items(
        events.size,
        ItemsIndexedMapper(events) { _, event -> event.id },
        ItemsIndexedContentType(events)
    ) { index ->
        val event = events[index]
        SportsEventCard(
            event = event,
            highlighted = highlighted,
            focusVisible = !isLastItem,
            modifier = Modifier
                .sportsFocusTarget(
                    memory = focusMemory,
                    key = "$rowKey:${event.id}",
                    rowKey = rowKey
                )
                .testTag("sports-card-$rowKey-${event.id}")
                .onPreviewKeyEvent(
                    remember(index, rowKey, onLeft, onVertical) {
                        // remember keeps one handler instance across recompositions until the
                        // index, row key or a callback changes.
                        SportsCardKeyHandler(
                            index = index,
                            rowKey = rowKey,
                            onLeft = onLeft,
                            onVertical = onVertical
                        )
                    }
                ),
            onSelect = remember(onSelect, event) {
                SportsCardSelectAction(event, onSelect)
            },
            onMoveFocus = remember(focusMemory, rowKey, event, onFocused) {
                SportsCardFocusAction(focusMemory, rowKey, event, onFocused)
            }
        )
    }
}
