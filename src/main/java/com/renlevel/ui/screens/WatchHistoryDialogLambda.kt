/*
 * Draws a full-screen watch history dialog for a TV interface. It has a header with Close and
 * Clear All buttons, a pill of two tabs, and a body that shows a confirmation card, shimmer
 * placeholders, an empty message or a lazy list of rows. The caller owns all state: the selected
 * tab and confirmation flag are mutable holders that this code both reads and writes, and the
 * lists passed in feed counts, button visibility and the rows. D-pad movement is wired by hand,
 * with FocusRequester neighbors passed to each button, tab and row, and Cancel where focus must
 * not move. Key events are first filtered at the root box by a handler built from onClose and the
 * confirmation flag.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.ui.components.ShimmerBox
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior

/**
 * Row idx uses tabRequesters[idx], and the tabs' down link uses tabRequesters.first(), so
 * tabRequesters needs at least items.size entries whenever items is not empty. The empty-state
 * texts pick their wording from selectedTab, which assumes items holds the titles of the active
 * tab.
 */
@Composable
private fun WatchHistoryDialogLambda(
    onClose: () -> Unit,
    isConfirmVisible: MutableState<Boolean>,
    isLoading: Boolean,
    items: List<ContinueWatchItem>,
    selectedTab: MutableIntState,
    closeRequester: FocusRequester,
    allItems: List<ContinueWatchItem>,
    firstRequester: FocusRequester,
    secondRequester: FocusRequester,
    inProgressItems: List<ContinueWatchItem>,
    tabRequesters: List<FocusRequester>,
    tabRequester: FocusRequester,
    completedItems: List<ContinueWatchItem>,
    cancelRequester: FocusRequester,
    onClearAll: () -> Unit,
    clearRequester: FocusRequester,
    listState: LazyListState,
    compact: Boolean,
    onItemClick: (ContinueWatchItem) -> Unit,
) {
    // Rebuilt only when onClose changes. Swapping in a different isConfirmVisible holder alone
    // keeps the handler built from the earlier holder.
    val dialogDirectionGuard =
        remember(onClose) {
            watchHistoryKeyHandler(onClose, isConfirmVisible)
        }

    // Preview key events reach this root before the focused child, so the guard sees each key
    // first. The 0xCC alpha dims whatever lies behind the dialog.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color(0xCC070B12))
                .onPreviewKeyEvent(dialogDirectionGuard),
        contentAlignment = Alignment.Center,
    ) {
        // The panel fills 72% of the width and 88% of the height, and the surrounding box centers
        // it.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth(0.72f)
                    .fillMaxHeight(0.88f)
                    .background(Color(0xFF0D1117), RoundedCornerShape(26.dp))
                    .border(
                        1.dp,
                        Color.White.copy(alpha = 0.09f),
                        RoundedCornerShape(26.dp),
                    ).padding(horizontal = 22.dp, vertical = 20.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        "Watch History",
                        color = Color.White,
                        fontSize = 22.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // There are three cases: loading, empty for the active tab (0 means in
                    // progress, any other value means completed), or a count with a plural suffix.
                    // For example, a size of 1 gives "1 title" and a size of 3 gives "3 titles".
                    val subtitle = if (isLoading) {
                        "Loading…"
                    } else if (items.isEmpty()) {
                        if (selectedTab.intValue == 0) "No in-progress titles." else "No completed titles."
                    } else {
                        "${items.size} title${if (items.size == 1) "" else "s"}  •  Select an item to remove it"
                    }
                    Text(
                        subtitle,
                        color = SecondaryTextColor,
                        fontSize = 12.sp,
                    )
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    // Close points right to Clear All only when that button is composed. With no
                    // history, Cancel keeps focus from moving right into nothing.
                    val primaryFallback =
                        if (allItems.isNotEmpty()) {
                            firstRequester
                        } else {
                            androidx.compose.ui.focus.FocusRequester.Cancel
                        }
                    // Down leads to secondRequester, which the In Progress tab uses.
                    WatchHistoryDialogButton(
                        "Close",
                        closeRequester,
                        btn_right = primaryFallback,
                        btn_down = secondRequester,
                        onClick = onClose,
                    )
                    // This button does not clear anything itself. It only raises the confirmation
                    // flag, which swaps the body for the confirmation card below.
                    if (allItems.isNotEmpty()) {
                        // Remembered with no keys, so the button gets the same lambda on every
                        // recomposition.
                        val clearAllAction =
                            remember {
                                { isConfirmVisible.value = true }
                            }
                        WatchHistoryDialogButton(
                            "Clear All",
                            firstRequester,
                            btn_left = closeRequester,
                            btn_down = secondRequester,
                            onClick = clearAllAction,
                        )
                    }
                }
            }

            // A 1 dp divider between the header and the tabs.
            Box(
                Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.White.copy(alpha = 0.06f)),
            )

            // Tabs are hidden while loading and while the confirmation card is up, so focus cannot
            // land on a tab in either state.
            if (!isLoading && !isConfirmVisible.value) {
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .clip(RoundedCornerShape(999.dp))
                        .background(Color(0x66161E28))
                        .border(
                            1.dp,
                            Color.White.copy(alpha = 0.2f),
                            RoundedCornerShape(999.dp),
                        ).padding(horizontal = 6.dp, vertical = 3.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    val tabInProgressLabel = "In Progress (${inProgressItems.size})"
                    val tabInProgressSelected = selectedTab.intValue == 0
                    // Both tabs share these neighbors. Up goes to Clear All when it exists and to
                    // Close otherwise. Down goes to the first row only when the active list has
                    // rows, and is Cancel otherwise.
                    val tabUpNeighbor = if (allItems.isNotEmpty()) firstRequester else closeRequester
                    val tabDownNeighbor =
                        if (items.isNotEmpty()) tabRequesters.first() else androidx.compose.ui.focus.FocusRequester.Cancel
                    // Keyed on the selectedTab holder, so the remembered lambda always writes to
                    // the holder currently passed in.
                    val onSelect_in_progress =
                        remember(selectedTab) {
                            { selectedTab.intValue = 0 }
                        }
                    // Leftmost tab: Cancel stops focus at the left edge, and right moves to the
                    // Completed tab through tabRequester.
                    WatchHistoryTab(
                        label = tabInProgressLabel,
                        selected = tabInProgressSelected,
                        requester = secondRequester,
                        onClick = onSelect_in_progress,
                        btn_up = tabUpNeighbor,
                        btn_down = tabDownNeighbor,
                        btn_left = androidx.compose.ui.focus.FocusRequester.Cancel,
                        btn_right = tabRequester,
                    )
                    val onSelect_completed =
                        remember(selectedTab) {
                            { selectedTab.intValue = 1 }
                        }
                    // This tab mirrors the In Progress tab. Left returns to secondRequester, and
                    // Cancel blocks the right edge.
                    WatchHistoryTab(
                        label = "Completed (${completedItems.size})",
                        selected = selectedTab.intValue == 1,
                        requester = tabRequester,
                        onClick = onSelect_completed,
                        btn_up = tabUpNeighbor,
                        btn_down = tabDownNeighbor,
                        btn_left = secondRequester,
                        btn_right = androidx.compose.ui.focus.FocusRequester.Cancel,
                    )
                }
                Spacer(Modifier.height(4.dp))
            }

            when {
                // Branches are checked in order, so the confirmation card wins over loading. If
                // both flags are true, the card shows and the shimmer does not.
                isConfirmVisible.value -> {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .background(ConfirmCardColor, RoundedCornerShape(18.dp))
                                .border(
                                    1.dp,
                                    ConfirmCardBorderColor,
                                    RoundedCornerShape(18.dp),
                                ).padding(horizontal = 18.dp, vertical = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                    ) {
                        Text(
                            "Clear all watch history?",
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                        // The count comes from allItems, not the active tab. For example, 4 in
                        // progress plus 2 completed gives "all 6 titles".
                        Text(
                            "This will remove all ${allItems.size} title${if (allItems.size == 1) "" else "s"} from both tabs. This cannot be undone.",
                            color = SecondaryTextColor,
                            fontSize = 12.sp,
                            lineHeight = 17.sp,
                        )
                        Row(
                            horizontalArrangement = Arrangement.spacedBy(10.dp),
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Cancel only lowers the flag, which brings back the tabs and the list
                            // body.
                            val cancelClearAction =
                                remember {
                                    { isConfirmVisible.value = false }
                                }
                            // Cancel and the confirm button link only to each other horizontally,
                            // so left and right stay within the card.
                            WatchHistoryDialogButton(
                                "Cancel",
                                cancelRequester,
                                btn_right = clearRequester,
                                onClick = cancelClearAction,
                            )
                            // The order matters: the clear callback runs first, then the card is
                            // hidden, then the dialog closes. Keys on both callbacks make the
                            // remembered lambda call the latest ones.
                            val confirmClearAction =
                                remember(onClearAll, onClose) {
                                    {
                                        onClearAll()
                                        isConfirmVisible.value = false
                                        onClose()
                                    }
                                }
                            WatchHistoryDialogButton(
                                "Clear All",
                                clearRequester,
                                btn_left = cancelRequester,
                                onClick = confirmClearAction,
                            )
                        }
                    }
                }

                isLoading -> {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(7.dp),
                    ) {
                        // Ten fixed-size placeholder bars fill the body while data loads.
                        repeat(10) { ShimmerBox(width = 900.dp, height = 56.dp, corner = 14.dp) }
                    }
                }

                // Reached only when not loading and not confirming. The empty message follows the
                // selected tab.
                items.isEmpty() -> {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center,
                    ) {
                        Text(
                            if (selectedTab.intValue == 0) "No titles in progress." else "No completed titles yet.",
                            color = SecondaryTextColor,
                            fontSize = 14.sp,
                        )
                    }
                }

                else -> {
                    // The list is wrapped in ProvideAppleTvScrollBehavior with arguments 0.1f and
                    // 0.
                    ProvideAppleTvScrollBehavior(0.1f, 0) {
                        LazyColumn(
                            state = listState,
                            modifier = Modifier.fillMaxWidth(),
                            verticalArrangement = Arrangement.spacedBy(7.dp),
                        ) {
                            // Rows are keyed by dbId, so each item keeps its own row state when
                            // earlier items are removed. LazyColumn rejects duplicate keys, so
                            // dbId must be unique within items.
                            items(
                                count = items.size,
                                key = { idx -> items[idx].dbId },
                            ) { idx ->
                                val item = items[idx]
                                // Each row's up neighbor chains to the row above. For example, idx
                                // 2 moves up to tabRequesters[1]. Row 0 moves up to whichever tab
                                // is selected, matching the tabs' own down link to the first row.
                                WatchHistoryRow(
                                    item = item,
                                    focusRequester = tabRequesters[idx],
                                    compact = compact,
                                    btn_up =
                                        if (idx == 0) {
                                            // The first row leads back up to the active tab
                                            if (selectedTab.intValue == 0) secondRequester else tabRequester
                                        } else {
                                            tabRequesters[idx - 1]
                                        },
                                    onClick = onItemClick,
                                    onKeyClose = onClose,
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}
