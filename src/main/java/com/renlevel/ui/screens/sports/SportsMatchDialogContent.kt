/*
 * Renders the match details dialog for a TV remote: event facts, an AI lookup button, any detail
 * error, a snap-scrolling list of broadcast rows, then a Close button beside a scroll hint. Focus
 * and scrolling work through state the caller owns: the LazyListState, the label-to-FocusRequester
 * map, the label-to-index map and the shared selectedIndex. Focusing a row updates selectedIndex
 * and launches the focus routine on the caller's scope, while clicking a row hands off to the
 * activate routine. With no channels, a single focusable placeholder stands in for the list and
 * starts the AI lookup.
 */
package com.renlevel.ui.screens.sports

import android.view.KeyEvent as AndroidKeyEvent
import androidx.compose.foundation.background
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.nativeKeyEvent
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.sports.SportsBroadcast
import com.renlevel.data.sports.SportsEvent
import com.renlevel.ui.util.AppleTvSnapFling
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Reads uiState for the expanded row, the download progress and the detail error, and reads
 * selectedIndex to mark the highlighted row; itemIndexMap is not read here but is passed on to the
 * scroll effect and the key handler.
 */
@Composable
fun SportsMatchDialogContent(
    event: SportsEvent,
    uiState: SportsUiState,
    listState: LazyListState,
    channels: List<SportsBroadcast>,
    focusRequesterMap: Map<String, FocusRequester>,
    itemIndexMap: Map<String, Int>,
    viewModel: SportsViewModel,
    scope: CoroutineScope,
    findButtonRequester: FocusRequester,
    selectedIndex: MutableIntState,
    keyHandler: (android.view.KeyEvent) -> Unit,
    closeRequester: FocusRequester,
) {
    // Keyed only on event.id, so the scroll and focus setup reruns when a different event is
    // shown, but not when uiState or channels change; the effect keeps the values captured when it
    // launched.
    LaunchedEffect(event.id) {
        SportsMatchDialogScrollEffect(uiState = uiState, listState = listState, channels = channels, focusRequesterMap = focusRequesterMap, findButtonRequester = findButtonRequester, itemIndexMap = itemIndexMap)
    }
    // The outer preview handler sees every key before any focused child, so keys it consumes never
    // reach the rows or the placeholder. The width is capped at 680dp and then set to 90% of that
    // cap: on a wide screen it comes to 612dp, and with a 600dp parent it comes to 540dp.
    Column(modifier = Modifier.onPreviewKeyEvent(SportsMatchDialogKeyHandler(uiState, viewModel, scope, listState, channels, itemIndexMap)).widthIn(max = 680.dp).fillMaxWidth(0.9f).heightIn(max = 500.dp).clip(RoundedCornerShape(18.dp)).background(DialogBackground).padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        Text(event.headline, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Text("${event.league} · ${event.kickoffLabel()}", color = Color.LightGray, fontSize = 14.sp)
        // The score line appears only when a score exists, and it shows progress or, if progress
        // is blank, the status.
        if (event.score.isNotBlank()) Text("${event.score} · ${event.progress.ifBlank { event.status }}", color = MutedText, fontSize = 20.sp)
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("TV & Streaming Listings", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
            if (channels.isNotEmpty()) Text("${channels.size} channels", color = MutedText, fontSize = 14.sp)
        }
        // findButtonRequester is attached here and is also handed to the scroll effect, which can
        // then move focus to this button.
        SportsButton("Find event channels using AI", modifier = Modifier.fillMaxWidth().focusRequester(findButtonRequester).testTag("sports-find-event-ai"), onClick = viewModel::findEventChannelsUsingAi, widthFraction = 1f)
        uiState.detailError?.let { SportsErrorText(it) }
        // The bottom content padding of 76dp lets the last row scroll up past the bottom edge of
        // the list by that amount.
        AppleTvSnapFling(itemSnapFraction = 0.08f, scrollableContent = {
            LazyColumn(state = listState, modifier = Modifier.fillMaxWidth().testTag("sports-channel-list"), contentPadding = PaddingValues(bottom = 76.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // With no channels, the list holds one focusable placeholder tagged as item 0,
                // which takes the place of the first row.
                if (channels.isEmpty()) {
                    item {
                        val firstItemFocus = remember { FocusRequester() }

                        SportsEmptyText(
                            "No TV sources found yet. Press Find event channels using AI to add this game.",
                            modifier = Modifier
                                .testTag("sports-channel-item-0")
                                .onFocusChanged { focus ->
                                    if (focus.isFocused) {
                                        // Sets selectedIndex to 0 whenever the placeholder gains
                                        // focus, matching its item-0 tag.
                                        selectedIndex.intValue = 0
                                    }
                                }
                                .focusRequester(firstItemFocus)
                                .focusable()
                                .onPreviewKeyEvent { keyEvent ->
                                    val native = keyEvent.nativeKeyEvent

                                    // Only key-down events are handled, and key-up passes through
                                    // unconsumed. A held key arrives as repeated ACTION_DOWN
                                    // events, so each repeat starts the lookup again.
                                    if (native.action != AndroidKeyEvent.ACTION_DOWN) {
                                        return@onPreviewKeyEvent false
                                    }

                                    when (native.keyCode) {
                                        // Right, center and Enter start the AI channel lookup, and
                                        // every other key does nothing.
                                        AndroidKeyEvent.KEYCODE_DPAD_RIGHT,
                                        AndroidKeyEvent.KEYCODE_DPAD_CENTER,
                                        AndroidKeyEvent.KEYCODE_ENTER,
                                        -> viewModel.findEventChannelsUsingAi()

                                        else -> Unit
                                    }

                                    // Consumes every key-down that reaches this point, including
                                    // D-pad Up and Down, so default focus movement never leaves
                                    // the placeholder from here.
                                    true
                                },
                        )
                    }
                } else itemsIndexed(channels, key = { _, item -> item.label }) { index, item ->

                    SportsBroadcastRow(
                        item = item,
                        eventId = event.id,
                        expanded = uiState.expandedBroadcast == item.label,
                        selected = selectedIndex.intValue == index,
                        downloadProgress = uiState.downloadProgress[sportsMediaProgressKey(event.id, item.link.ifBlank { item.mediaUrl })],
                        focusRequester = focusRequesterMap[item.label] ?: remember(
                            item.label,
                        ) { FocusRequester() },
                        onFocused = {
                            val previous = selectedIndex.intValue
                            selectedIndex.intValue = index
                            scope.launch {
                                // The old selectedIndex is saved in previous before it is
                                // overwritten, so the focus routine gets both the old and the new
                                // position. It runs on the caller's scope because onFocused is not
                                // a suspend context.
                                SportsMatchDialogBroadcastFocus(
                                    previousIndex = previous,
                                    index = index,
                                    listState = listState,
                                    broadcasts = channels,
                                    focusRequesterMap = focusRequesterMap,
                                    label = item.label,
                                    viewModel = viewModel
                                )
                            }
                        },
                        onClick = {
                            SportsMatchDialogBroadcastActivate(
                                scope = scope,
                                listState = listState,
                                broadcasts = channels,
                                focusRequesterMap = focusRequesterMap,
                                label = item.label,
                                viewModel = viewModel
                            )
                        },
                    )
                }
            }
        })
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            SportsButton("Close", modifier = Modifier.focusRequester(closeRequester), onClick = viewModel::closeDetails)
            Column(Modifier.weight(1f).testTag("sports-channel-scroll-hint"), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.End) {
                // Both flags are snapshot state read during composition, so the hint recomposes as
                // the list scrolls.
                val canScrollDown = listState.canScrollForward
                val canScrollUp = listState.canScrollBackward
                // Scrolling forward takes precedence: if the list can scroll both ways the hint
                // reads "More channels below", and "above" shows only at the end of the list. When
                // a row is expanded, the below text also mentions streams.
                val primaryText = when {
                    canScrollDown -> if (uiState.expandedBroadcast == null) "More channels below ↓" else "More channels / streams below ↓"
                    canScrollUp -> "More channels above ↑"
                    else -> "${channels.size} channels listed"
                }
                Text(primaryText, color = MutedText, fontSize = 14.sp, fontWeight = FontWeight.Bold)
                // The instruction line appears only when the list can scroll in at least one
                // direction.
                if (canScrollDown || canScrollUp) {
                    val indicatorText = if (canScrollDown) "Press ↓ or swipe up to see more" else "Press ↑ or swipe down to go back"
                    Text(indicatorText, color = Color.LightGray, fontSize = 12.sp)
                }
            }
        }
    }
}
