/*
 * Draws one row of a group sidebar in a lazy list and owns its D-pad handling. The index picks
 * both the group name and the row's focus requester, so the two lists must line up and cover every
 * index. Focusing the row reports the group. Keys route focus to the refresh button, the tools
 * shortcut or the content area, activate the group on confirm, and pass anything else to the
 * shared list handler. A remembered coroutine scope makes the rightward content move asynchronous,
 * and a per-group flag stops repeated presses from stacking up those moves.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.ui.components.playTickOnFocus

import kotlinx.coroutines.launch

internal data class TelevisionPremiumGroupsItemContent(
    val groupNames: List<String>,
    val currentGroupName: String,
    val lockedGroups: Set<String>,
    val focusRequesters: List<FocusRequester>,
    val onFocusGroup: (String) -> Unit,
    val onActivateGroup: (String) -> Unit,
    val showSidebarScrollbar: Boolean,
    val refreshFocusRequester: FocusRequester?,
    val refreshOnClick: () -> Unit,
    val canRefresh: Boolean,
    val onRequestPinDialog: () -> Unit,
    val showToolsShortcut: Boolean,
    val toolsFocusRequester: FocusRequester?,
    val onMoveToGroup: (Int) -> Unit,
    val onListKeyEvent: (KeyEvent) -> Boolean,
    val onToolsShortcutClick: () -> Unit,
    val contentFocusRequesters: List<FocusRequester>,
    val onFocusContent: () -> Unit,
    val premiumGroupCounts: Map<String, Int>,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val groupName = groupNames[index]
        var itemFocused by remember { mutableStateOf(false) }
        // Keyed on the group name, so the flag resets when this slot shows a different group.
        var pendingRefocusMove by remember(groupName) { mutableStateOf(false) }
        var contentFocusPending by remember(groupName) { mutableStateOf(false) }
        var lastRetryDirection by remember(groupName) { mutableStateOf<String?>(null) }
        val scope = rememberCoroutineScope()
        val isHighlighted = currentGroupName == groupName
        // The lock lookup uses a trimmed, lowercased name, so " Sports " matches a locked entry
        // "sports".
        val isLocked = lockedGroups.contains(groupName.trim().lowercase())
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .defaultMinSize(minHeight = 46.dp)
                .focusRequester(focusRequesters[index])
                .playTickOnFocus()
                .clip(RoundedCornerShape(18.dp))
                .background(Color(0x2218222D))
                .border(
                    width = 2.dp,
                    color = if (itemFocused) {
                        // Focus takes priority over highlight: a focused current group gets the
                        // solid white border, not the faint one.
                        Color.White
                    } else if (isHighlighted) {
                        Color.White.copy(alpha = 0.14f)
                    } else {
                        Color.Transparent
                    },
                    shape = RoundedCornerShape(18.dp),
                )
                .padding(horizontal = 14.dp, vertical = 6.dp)
                .then(
                    Modifier.onFocusChanged { focusState ->
                        itemFocused = focusState.isFocused
                        // This fires on every gain of focus, including returning to the same
                        // group, and never on loss.
                        if (focusState.isFocused) {
                            onFocusGroup(groupName)
                        }
                    },
                )
                .onPreviewKeyEvent { event ->
                    if (event.type != KeyEventType.KeyDown) {
                        // Key-up events pass through untouched, so only key-down presses act.
                        return@onPreviewKeyEvent false
                    }
                    when (event.key) {
                        // Only the first row consumes Up, even when refresh is unavailable, so
                        // focus cannot leave the top of the list. Other rows return false and let
                        // normal focus search move up.
                        Key.DirectionUp -> {
                            // The first group hands focus up to the refresh button.
                            if (index == 0) {
                                if (canRefresh && refreshFocusRequester != null) {
                                    runCatching { refreshFocusRequester?.requestFocus() }
                                }
                                true
                            } else {
                                false
                            }
                        }
                        // Left is consumed only when the tools shortcut exists; otherwise default
                        // focus handling applies.
                        Key.DirectionLeft -> {
                            if (showToolsShortcut && toolsFocusRequester != null) {
                                runCatching { toolsFocusRequester?.requestFocus() }
                                true
                            } else {
                                false
                            }
                        }
                        Key.DirectionRight -> {
                            // While a launched move is still running, further Right presses are
                            // swallowed instead of starting new coroutines.
                            if (!pendingRefocusMove) {
                                pendingRefocusMove = true
                                scope.launch {
                                    // The content callback is the fallback when there is no
                                    // content requester, the request throws, or it reports false.
                                    val moved = contentFocusRequesters.firstOrNull()
                                        ?.let { runCatching { it.requestFocus() }.getOrDefault(false) } ?: false
                                    if (!moved) {
                                        onFocusContent()
                                    }
                                    // Clearing the flag after the attempt lets the next Right
                                    // press try again.
                                    pendingRefocusMove = false
                                }
                            }
                            true
                        }
                        Key.Enter, Key.DirectionCenter, Key.NumPadEnter -> {
                            // Confirm keys activate the group, separately from the focus report
                            // made in the focus listener.
                            onActivateGroup(groupName)
                            true
                        }
                        else -> onListKeyEvent(event)
                    }
                }
                .focusable(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = groupName,
                color = Color.White,
                fontSize = 14.sp,
                fontWeight = if (isHighlighted) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f),
            )
            if (isLocked) {
                Text(
                    text = "LOCK",
                    color = Color(0xFFFFC857),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.padding(end = 8.dp),
                )
            }
            // Counts are looked up by the untrimmed name, and a missing entry shows empty text
            // rather than zero.
            Text(
                text = premiumGroupCounts[groupName]?.toString().orEmpty(),
                color = Color(0xFF9EB0C6),
                fontSize = 14.sp,
            )
        }
    }
}
