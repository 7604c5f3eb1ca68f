/*
 * Lays out the fullscreen audio-track rows in a full-size lazy column with 10 dp gaps. The column
 * uses the caller's LazyListState for both scrolling and its snapping fling behaviour, so both
 * work from one scroll position.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.ui.screens.player.TrackChoice
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

internal class FullscreenAudioTrackList(
    private val listState: LazyListState,
    private val items: List<TrackChoice>,
    private val requesters: List<FocusRequester>,
    private val selectedIndex: Int?,
    private val onSelect: (TrackChoice) -> Unit,
    private val onBack: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            flingBehavior = rememberAppleTvSnapFlingBehavior(listState),
            content = remember(items, requesters, selectedIndex, onSelect, onBack) {
                ScreenUpdateHandler(items, requesters, selectedIndex, onSelect, onBack, 5)
            },
        )
    }
}
