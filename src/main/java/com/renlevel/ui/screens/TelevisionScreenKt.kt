package com.renlevel.ui.screens

import android.view.KeyEvent
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Icon
import androidx.tv.material3.Text
import com.renlevel.R
import com.renlevel.ui.components.playTickOnFocus
import com.renlevel.viewModels.TelevisionUiState

@Composable
fun PpvInlineRefreshButton(
    isRefreshing: Boolean,
    focusRequester: FocusRequester,
    guideButtonFocusRequester: FocusRequester,
    onBackToCategories: () -> Unit,
    onRefresh: () -> Unit,
) {
    var isFocused by remember { mutableStateOf(false) }
    // Fill and border fade over 160 ms instead of snapping when focus moves.
    val fill by animateColorAsState(
        targetValue = if (isFocused) Color(0xFF3A7BD5) else Color(0xFF1E2A38),
        animationSpec = tween(160),
        label = "ppv_refresh_bg",
    )

    val stroke by animateColorAsState(
        targetValue = if (isFocused) Color(0xFF5A9BFF) else Color(0xFF2A3848),
        animationSpec = tween(160),
        label = "ppv_refresh_border",
    )
    // onFocusChanged sits before focusable so it observes this element's own focus; the flag
    // drives the fill, border, icon tint and text colour.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(8.dp))
            .background(fill)
            .border(1.5.dp, stroke, RoundedCornerShape(8.dp))
            .onFocusChanged { isFocused = it.isFocused }
            .focusRequester(focusRequester)
            .focusable()
            .playTickOnFocus(3, false)
            .onPreviewKeyEvent { event ->
                if (event.nativeKeyEvent.action == KeyEvent.ACTION_DOWN &&
                    event.nativeKeyEvent.keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                ) {
                    guideButtonFocusRequester.requestFocus()
                    true
                } else {
                    false
                }
            }
            .onPreviewKeyEvent { event ->
                if (event.nativeKeyEvent.action != KeyEvent.ACTION_DOWN) return@onPreviewKeyEvent false
                when (event.nativeKeyEvent.keyCode) {
                    // Left leaves the button via the caller rather than default focus search.
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        onBackToCategories()
                        true
                    }

                    // All three select keys refresh; the label switches while isRefreshing, but
                    // presses still call onRefresh.
                    KeyEvent.KEYCODE_DPAD_CENTER,
                    KeyEvent.KEYCODE_ENTER,
                    KeyEvent.KEYCODE_NUMPAD_ENTER -> {
                        onRefresh()
                        true
                    }

                    else -> false
                }
            }
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_refresh),
            contentDescription = "Refresh PPV",
            modifier = Modifier.size(14.dp),
            tint = if (isFocused) Color.White else Color(0xFF8A9BB0),
        )
        Text(
            text = if (isRefreshing) "Refreshing…" else "Refresh",
            color = if (isFocused) Color.White else Color(0xFF8A9BB0),
            fontSize = 12.sp,
        )
    }
}

/**
 * Moves channel focus by a relative step through selectChannelSourceOrDefault; out-of-range steps
 * do nothing.
 */
fun moveFocusByOffset(
    focusedChannelIndex: State<Int>,
    displayedChannels: State<List<Channel>>,
    streamState: SnapshotStateMap<String, StreamUiState>,
    focusMemory: TelevisionFocusMemory,
    uiState: TelevisionUiState,
    selectedContent: MutableState<Channel?>,
    currentStream: MutableState<StreamUiState?>,
    currentList: MutableState<List<String>>,
    playerList: MutableState<List<String>>,
    currentIndex: MutableState<Int>,
    resolvedFocused: MutableState<RemoteFocusTarget?>,
    selectedFocused: MutableState<RemoteFocusTarget?>,
    previewEntryFocused: MutableState<Boolean>,
    previewSourceFocused: MutableState<Boolean>,
    offset: Int,
) {
    // Index 4 with offset -1 gives target 3.
    val target = readIntState(focusedChannelIndex) + offset
    // The ends do not wrap: focus stays on the first or last channel, and an empty list always
    // returns here.
    if (target < 0 || target >= displayedChannels.value.size) return
    selectChannelSourceOrDefault(
        streamState,
        displayedChannels,
        focusMemory,
        uiState,
        selectedContent,
        currentStream,
        currentList,
        playerList,
        currentIndex,
        resolvedFocused,
        selectedFocused,
        previewEntryFocused,
        previewSourceFocused,
        target,
        true,
    )

}
