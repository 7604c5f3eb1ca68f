/*
 * Shows a dialog of channels that an AI search matched to the selected sports event, with a link
 * to each channel's broadcast source and one button per stream. Everything displayed comes from
 * SportsUiState. Closing and retrying go to SportsViewModel, while choosing a stream is passed up
 * through onPlay together with its channel. A spinner and an optional message appear above the
 * results. The results list has a height cap and shows a scroll hint, and the back button takes
 * focus one frame after the overlay opens.
 */
package com.renlevel.ui.screens.sports

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.sports.SportsAiEventChannel
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.ui.util.AppleTvSnapFling
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior
import com.renlevel.viewModels.SportsUiState
import com.renlevel.viewModels.SportsViewModel

@Composable
internal fun SportsEventAiDialog(
    state: SportsUiState,
    viewModel: SportsViewModel,
    onPlay: (SportsAiEventChannel, SportsStreamOption) -> Unit,
) {
    // Remembered so the same FocusRequester is both attached to the back button and used by the
    // launched effect; a new instance on each recomposition would no longer be attached.
    val requester = remember { FocusRequester() }
    val result = state.eventAiChannels
    // One list state is shared by the snap fling behavior and the canScrollForward check below, so
    // the hint reflects the list's actual scroll position.
    val listState = rememberLazyListState()
    val uriHandler = LocalUriHandler.current
    // Dismissing the overlay and pressing the back button both call closeEventAi, so either path
    // closes the dialog the same way.
    SportsOverlay(onDismiss = viewModel::closeEventAi) {
        // Keyed on Unit, so focus is requested once when the overlay enters composition, not again
        // when a retry or loading change recomposes it.
        LaunchedEffect(Unit) {
            // Wait one frame so the back button is laid out before it takes focus
            withFrameNanos { }
            requester.requestFocus()
        }
        Column(
            Modifier.widthIn(max = 680.dp).fillMaxWidth(0.9f).heightIn(max = 500.dp)
                .clip(RoundedCornerShape(18.dp)).background(PanelColor).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text("AI channels for this event", fontSize = 22.sp, fontWeight = FontWeight.Bold, color = Color.White)
            // With no detail event selected, an empty line is shown instead of a headline.
            Text(state.detailEvent?.headline.orEmpty(), fontSize = 14.sp, color = Color.LightGray, maxLines = 2)
            if (state.eventAiLoading) {
                CircularProgressIndicator(Modifier.size(24.dp).testTag("sports-event-ai-loading"), color = AccentColor)
                Text("Searching broadcast listings and your playlists…", fontSize = 14.sp, color = Color.LightGray)
            }
            state.eventAiMessage?.let { Text(it, fontSize = 14.sp, color = Color.LightGray) }
            if (result.isNotEmpty()) {
                // For example, two channels with 3 and 1 streams show "2 channels · 4 streams".
                Text("${result.size} channels · ${result.sumOf { it.streams.size }} streams", fontSize = 14.sp, color = AccentColor)
                AppleTvSnapFling(0.08f, 0) {
                    val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)
                    LazyColumn(
                        Modifier.weight(1f, fill = false).heightIn(max = 280.dp).fillMaxWidth().testTag("sports-event-ai-results"),
                        state = listState,
                        contentPadding = PaddingValues(4.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        flingBehavior = flingBehavior,
                    ) {
                        // Each channel adds one header item followed by its stream items, so
                        // headers and streams form one flat scrolling list.
                        result.forEach { channel ->
                            item {
                                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                                    Text(channel.broadcast.label, fontSize = 16.sp, fontWeight = FontWeight.Bold, color = AccentColor)
                                    SportsButton(
                                        "View broadcast source",
                                        Modifier,
                                        true,
                                        {
                                            // Any exception from openUri is discarded, so a link
                                            // that cannot be opened leaves the dialog as it was.
                                            runCatching { uriHandler.openUri(channel.evidenceUrl) }
                                        },
                                        1f,
                                    )
                                }
                            }
                            // LazyColumn keys must be unique across the whole list, including
                            // streams listed under different channels.
                            items(channel.streams, key = { it.key }) { stream ->
                                SportsButton(
                                    stream.source.title,
                                    Modifier.fillMaxWidth().testTag("sports-event-ai-stream-${stream.key}"),
                                    true,
                                    { onPlay(channel, stream) },
                                    1f,
                                )
                            }
                        }
                    }
                }
                // Becomes false once the list reaches its end, which hides the hint.
                if (listState.canScrollForward) {
                    Text(
                        "More channels / streams below ↓",
                        fontSize = 13.sp,
                        color = AccentColor,
                    )
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                SportsButton("Back to TV listings", modifier = Modifier.focusRequester(requester).testTag("sports-event-ai-back"), onClick = viewModel::closeEventAi)
                // Disabled while a search is running, so a second search cannot start until the
                // first one finishes.
                SportsButton("Search again", modifier = Modifier.testTag("sports-event-ai-retry"), enabled = !state.eventAiLoading, onClick = viewModel::findEventChannelsUsingAi)
            }
        }
    }
}
