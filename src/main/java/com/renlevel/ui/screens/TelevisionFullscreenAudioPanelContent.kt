/*
 * Draws the fullscreen audio track panel as a column pinned to the right edge of the player box,
 * with a title, a hint line, and either an empty-state message or a scrollable list of tracks. The
 * panel function chooses between the two branches by whether options is empty. The list function
 * emits one lazy row per track and gives each row its own focus requester, a selection flag and
 * the shared select and dismiss callbacks. Focus wiring differs by branch: the empty message uses
 * the single requester, while the rows use focusRequesters by position.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.ui.screens.player.TrackChoice
import com.renlevel.ui.util.ProvideAppleTvScrollBehavior

@Composable
private fun BoxWithConstraintsScope.TelevisionFullscreenAudioPanel(
    options: List<TrackChoice>,
    selectedIndex: Int?,
    listState: LazyListState,
    requester: FocusRequester,
    focusRequesters: List<FocusRequester>,
    onSelect: (TrackChoice) -> Unit,
    onDismiss: () -> Unit,
) {
    // The panel takes 34% of the box width; for a 960dp wide box that is 326.4dp.
    val panelWidth: Dp = maxWidth * 0.34f
    // Because width is fixed before fillMaxSize, fillMaxSize can only stretch the height, so the
    // panel spans the full height at panelWidth.
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier
            .align(Alignment.CenterEnd)
            .width(panelWidth)
            .fillMaxSize()
            .background(Color(0xDD101820))
            .border(1.dp, Color.White.copy(alpha = 0.08f))
            .padding(horizontal = 22.dp, vertical = 24.dp),
    ) {
        Text(
            text = "Audio",
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.height(6.dp))
        Text(
            text = "Select an audio track",
            color = Color(0xFFB8C6D8),
            fontSize = 14.sp,
        )
        Spacer(Modifier.height(18.dp))
        // With no tracks there are no rows to focus, so the message takes the separate requester
        // and still offers dismissal.
        if (options.isEmpty()) {
            EmptyOverlayMessage(
                message = "No alternate audio tracks",
                requester = requester,
                onDismiss = onDismiss,
            )
        } else {
            ProvideAppleTvScrollBehavior(0.12f) {
                TelevisionFullscreenAudioPanelList(
                    listState = listState,
                    options = options,
                    selectedIndex = selectedIndex,
                    requesters = focusRequesters,
                    onSelect = onSelect,
                    onDismiss = onDismiss,
                )
            }
        }
    }
}

/**
 * Row i takes requesters[i], so focusRequesters must hold at least options.size entries.
 */
@Composable
private fun TelevisionFullscreenAudioPanelList(
    listState: LazyListState,
    options: List<TrackChoice>,
    selectedIndex: Int?,
    requesters: List<FocusRequester>,
    onSelect: (TrackChoice) -> Unit,
    onDismiss: () -> Unit,
) {
    LazyColumn(
        state = listState,
        contentPadding = PaddingValues(vertical = 2.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // Keys come from groupIndex, so two tracks sharing a groupIndex would give duplicate lazy
        // keys, which LazyColumn rejects.
        options.forEachIndexed { index, track ->
            item(key = track.groupIndex) {
                // Selection is matched by position, so a null selectedIndex, or one past the end,
                // marks no row.
                TelevisionFullscreenAudioPanelTrackItem(
                    index = index,
                    track = track,
                    selected = index == selectedIndex,
                    requester = requesters[index],
                    onSelect = onSelect,
                    onDismiss = onDismiss,
                    options = options,
                )
            }
        }
    }
}
