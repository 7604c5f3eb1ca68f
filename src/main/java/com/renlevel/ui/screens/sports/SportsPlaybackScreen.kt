/*
 * Plays a chosen sports stream full screen through ExoPlayerScreen and lays a side panel over it
 * for switching the broadcast channel or the stream within that channel. SportsPlaybackScreen
 * holds the selected stream, current broadcast, open panel and stream list as state, and a
 * LaunchedEffect fills the stream list from a per-broadcast cache or, on a miss, by loading the
 * catalog and matching it. SportsPlaybackSidePanel holds no selection of its own: it renders the
 * labels it is given and reports choices, retries, closing and left/right keys back through
 * callbacks. The screen then decides which panel shows next. Incrementing playbackSession makes
 * the load effect run again even when the broadcast has not changed.
 */
package com.renlevel.ui.screens.sports

import android.view.KeyEvent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.focusGroup
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusProperties
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.input.key.type
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.data.sports.SportsChannelMatcher
import com.renlevel.data.sports.SportsPlaybackRequest
import com.renlevel.data.sports.SportsStreamCatalog
import com.renlevel.data.sports.SportsStreamOption
import com.renlevel.data.sports.allowedSportsBroadcasts
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.ui.screens.player.ExoPlayerScreen
import com.renlevel.ui.util.AppleTvSnapFling

// ============================================================
// FILE: app/src/main/java/com/renlevel/ui/screens/sports/SportsPlaybackScreen.kt
// PURPOSE: Full-screen ExoPlayer for Sports links — stream + channel side panels.
// MAIN BLOCKS: SportsPlaybackScreen, SportsPlaybackSidePanel
// ============================================================

@Composable
fun SportsPlaybackScreen(
    request: SportsPlaybackRequest,
    requestHeaders: Map<String, String>,
    streamCatalog: SportsStreamCatalog = org.koin.compose.koinInject(),
    watchItemFor: (SportsStreamOption) -> ContinueWatchItem,
    onStreamSelected: (SportsStreamOption) -> Unit = {},
    onBack: (Long) -> Unit
) {
    // These four states are remembered with request as the key, so a new request resets the
    // stream, broadcast, panel and stream list to that request's values.
    var selectedStream by androidx.compose.runtime.remember(request) {
        androidx.compose.runtime.mutableStateOf(request.selectedStream)
    }
    var currentBroadcast by androidx.compose.runtime.remember(request) {
        androidx.compose.runtime.mutableStateOf(request.broadcast)
    }
    var activePanel by androidx.compose.runtime.remember(request) {
        androidx.compose.runtime.mutableStateOf<SportsPlaybackPanel?>(null)
    }
    var channelStreams by androidx.compose.runtime.remember(request) {
        androidx.compose.runtime.mutableStateOf(request.streams)
    }
    // Unlike the states above, these three are not keyed to request, so they carry over when the
    // request changes.
    val streamsLoading = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val streamsError = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf<String?>(null) }
    // The counter is only read as a key of the load effect, so incrementing it forces a fresh run
    // for the same broadcast, as on retry or on picking the same channel again.
    val playbackSession = androidx.compose.runtime.remember { androidx.compose.runtime.mutableIntStateOf(0) }
    val streamMatcher = androidx.compose.runtime.remember { SportsChannelMatcher() }
    // Combines the event's broadcasts, every broadcast with pre-supplied streams and the current
    // one, passed through allowedSportsBroadcasts; the channels panel indexes into this list, so
    // its order is the on-screen order.
    val orderedBroadcasts = androidx.compose.runtime.remember(request) {
        allowedSportsBroadcasts(
            request.event.broadcasts + request.availableStreams.keys + request.broadcast
        )
    }
    // A plain mutable map, not state, so writing to it causes no recomposition. The current
    // broadcast's streams are put last, overriding any availableStreams entry for it, and the load
    // effect adds matched results.
    val cachedStreamsByBroadcast = androidx.compose.runtime.remember(request) {
        request.availableStreams.toMutableMap().apply {
            put(request.broadcast, request.streams)
        }
    }

    // Runs on first composition and again whenever the broadcast or the session counter changes; a
    // change cancels the run still in progress.
    androidx.compose.runtime.LaunchedEffect(currentBroadcast, playbackSession.intValue) {
        val broadcast = currentBroadcast
        val cached = cachedStreamsByBroadcast[broadcast]
        // Only a non-empty cached list returns early, so a broadcast whose match came back empty
        // is loaded and matched again on each visit.
        if (!cached.isNullOrEmpty()) {
            val rebound = cached
            channelStreams = rebound
            cachedStreamsByBroadcast[broadcast] = rebound
            streamsError.value = if (rebound.isEmpty()) {
                "No matching streams in your TV playlists."
            } else {
                null
            }
            streamsLoading.value = false
            return@LaunchedEffect
        }

        // Clearing the list first keeps the previous broadcast's streams from showing while the
        // spinner runs.
        channelStreams = emptyList()
        streamsError.value = null
        streamsLoading.value = true
        runCatching {
            // The whole channel catalog is loaded, then narrowed to this broadcast and event by
            // the matcher.
            streamCatalog.load(false).channels
        }.onSuccess { streams ->
            val rebound = streamMatcher.match(broadcast, streams, request.event)
            // The result is cached even when empty, but the check above treats an empty entry as a
            // miss.
            channelStreams = rebound
            cachedStreamsByBroadcast[broadcast] = rebound
        }.onFailure { err ->
            if (err is kotlinx.coroutines.CancellationException) throw err
            streamsError.value =
                err.message ?: "Unable to load streams for ${broadcast.channel}."
        }
        // Reached after success or a non-cancellation failure, so the spinner stops in both cases.
        streamsLoading.value = false
    }

    Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        // Keying on the stream key disposes and recreates the player when another stream is
        // picked, so it starts at position 0 with fresh player state.
        androidx.compose.runtime.key(selectedStream.key) {
            val streamItem = androidx.compose.runtime.remember(selectedStream) {
                watchItemFor(selectedStream)
            }
            // Only one URL is passed, so 0 is the only valid source and queue index below.
            val streamUrls = listOf(selectedStream.source.playbackUrl)
            val streamTitle = "${request.event.headline} · ${selectedStream.channelTitle}"
            ExoPlayerScreen(
                urls = streamUrls,
                initialSourceIndex = 0,
                initialPositionMs = 0L,
                title = streamTitle,
                headers = requestHeaders,
                watchlistItem = streamItem,
                startQueueIndex = 0,
                relatedContent = emptyList(),
                movieContext = null,
                onExit = onBack
            )
        }

        // The overlay exists only while activePanel is set; its value picks the title, the option
        // labels, the selection and whether loading and errors are shown.
        activePanel?.let { panel ->
            SportsPlaybackSidePanel(
                isChannels = panel == SportsPlaybackPanel.Channels,
                title = if (panel == SportsPlaybackPanel.Channels) {
                    "Channels for this match"
                } else {
                    "Streams · ${currentBroadcast.channel}"
                },
                subtitle = request.event.headline,
                options = if (panel == SportsPlaybackPanel.Channels) {
                    orderedBroadcasts.map { it.label }
                } else {
                    channelStreams.map { it.source.title }
                },
                selectedIndex = if (panel == SportsPlaybackPanel.Channels) {
                    // indexOf gives -1 if the current broadcast is not in the list; the panel
                    // clamps that to the first item.
                    orderedBroadcasts.indexOf(currentBroadcast)
                } else {
                    // Also -1 after switching to another broadcast whose streams do not include
                    // the playing one.
                    channelStreams.indexOfFirst { it.key == selectedStream.key }
                },
                isLoading = panel == SportsPlaybackPanel.Streams && streamsLoading.value,
                errorMessage = if (panel == SportsPlaybackPanel.Streams) streamsError.value else null,
                onSelect = { index ->
                    if (panel == SportsPlaybackPanel.Channels) {
                        // Out-of-range indexes are ignored. The playing stream keeps running; the
                        // panel moves to Streams and the counter bump reloads even if the same
                        // channel was picked.
                        val broadcast = orderedBroadcasts.getOrNull(index) ?: return@SportsPlaybackSidePanel
                        currentBroadcast = broadcast
                        activePanel = SportsPlaybackPanel.Streams
                        playbackSession.intValue += 1
                    } else {
                        // Picking a stream changes selectedStream, whose new key restarts the
                        // player above, and closes the panel.
                        val stream = channelStreams.getOrNull(index) ?: return@SportsPlaybackSidePanel
                        selectedStream = stream
                        activePanel = null
                    }
                },
                onRetry = {
                    playbackSession.intValue += 1
                },
                onClose = { activePanel = null },
                onKey = { keyCode ->
                    when (keyCode) {
                        // Left moves to the channels panel and right to the streams panel; the
                        // panel still returns false for these keys, so focus navigation sees them
                        // too.
                        KeyEvent.KEYCODE_DPAD_LEFT -> activePanel = SportsPlaybackPanel.Channels
                        KeyEvent.KEYCODE_DPAD_RIGHT -> activePanel = SportsPlaybackPanel.Streams
                    }
                }
            )
        }
    }
}

/**
 * Draws a dimmed full-screen overlay with a list column docked left for channels or right for
 * streams. It keeps focus inside the overlay and moves focus to the selected option once options
 * are shown, or to Close otherwise.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SportsPlaybackSidePanel(
    isChannels: Boolean,
    title: String,
    subtitle: String,
    options: List<String>,
    selectedIndex: Int,
    isLoading: Boolean,
    errorMessage: String?,
    onSelect: (Int) -> Unit,
    onRetry: () -> Unit,
    onClose: () -> Unit,
    onKey: (Int) -> Unit
) {
    val listState = rememberLazyListState()
    // A new requester is created whenever the kind or the list changes, so the focus request goes
    // to the item attached in the current composition.
    val optionFocus = remember(isChannels, options) { androidx.compose.ui.focus.FocusRequester() }
    val closeFocus = remember { androidx.compose.ui.focus.FocusRequester() }

    // Re-runs when the kind, list or loading flag changes. The index is clamped into range: with 5
    // options, -1 scrolls to 0 and 12 scrolls to 4.
    LaunchedEffect(isChannels, options, isLoading) {
        if (options.isNotEmpty() && !isLoading) {
            listState.animateScrollToItem(selectedIndex.coerceIn(0, options.lastIndex))
            // The short wait lets the scrolled-to item compose and attach the requester;
            // runCatching absorbs the failure if it is still unattached.
            kotlinx.coroutines.delay(80)
            runCatching { optionFocus.requestFocus() }
        } else {
            // With nothing to select, focus goes to Close so the remote still has a target.
            kotlinx.coroutines.delay(80)
            runCatching { closeFocus.requestFocus() }
        }
    }

    BackHandler(onBack = onClose)

    Box(
        modifier = androidx.compose.ui.Modifier
            .fillMaxSize()
            .testTag(if (isChannels) "sports-player-channels" else "sports-player-streams")
            // Keeps focus inside the panel while it is open.
            .focusProperties {
                // Cancel stops focus from leaving the group, so the D-pad cannot reach the player
                // controls underneath while the panel is open.
                exit = { FocusRequester.Cancel }
            }
            .focusGroup()
            .onPreviewKeyEvent { event ->
                if (event.type != KeyEventType.KeyDown) return@onPreviewKeyEvent false
                // Only KeyDown is handled. Back is consumed here so it closes the panel before any
                // child sees it.
                when (event.key) {
                    Key.Back -> {
                        onClose()
                        true
                    }
                    Key.DirectionLeft,
                    Key.DirectionRight -> {
                        // The native key code is forwarded so the screen can compare it with
                        // KeyEvent constants.
                        onKey(event.nativeKeyEvent.keyCode)
                        false
                    }
                    else -> false
                }
            }
    ) {
        // Tapping the dimmed backdrop closes the panel.
        Box(
            modifier = androidx.compose.ui.Modifier
                .matchParentSize()
                .background(Color.Black.copy(alpha = 0.25f))
                .pointerInput(onClose) {
                    detectTapGestures { onClose() }
                }
        )
        Column(
            modifier = androidx.compose.ui.Modifier
                .align(if (isChannels) Alignment.CenterStart else Alignment.CenterEnd)
                .fillMaxHeight()
                .widthIn(max = 440.dp)
                .fillMaxWidth()
                .background(SportsPanelColor.copy(alpha = 0.98f))
                .padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(title, color = Color.White, fontWeight = FontWeight.Bold, fontSize = 20.sp)
            Text(subtitle, color = Color.LightGray, fontSize = 13.sp, maxLines = 2)
            // Loading takes precedence over the empty-list text; any error message is shown below
            // independently of both.
            when {
                isLoading -> {
                    CircularProgressIndicator(modifier = Modifier.size(26.dp), color = SportsAccentColor)
                    Text("Loading streams…", color = Color.LightGray, fontSize = 14.sp)
                }
                options.isEmpty() -> Text("No matching streams in your TV playlists.", color = Color.LightGray, fontSize = 14.sp)
            }
            errorMessage?.let { Text(it, color = Color.LightGray, fontSize = 13.sp) }
            AppleTvSnapFling {
                LazyColumn(
                    state = listState,
                    modifier = androidx.compose.ui.Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    itemsIndexed(options) { index, label ->
                        SportsButton(
                            label = "${index + 1}. $label",
                            onClick = { onSelect(index) },
                            focusScale = 1f,
                            modifier = androidx.compose.ui.Modifier
                                .fillMaxWidth()
                                .then(
                                    if (index == selectedIndex.coerceAtLeast(0)) {
                                        // Only the item at selectedIndex carries the requester the
                                        // effect focuses; coerceAtLeast maps -1 to the first item.
                                        androidx.compose.ui.Modifier.focusRequester(optionFocus)
                                    } else {
                                        androidx.compose.ui.Modifier
                                    }
                                )
                                .testTag("sports-player-option-$index")
                        )
                    }
                }
            }
            // Retry appears only on the streams panel and not while loading; it bumps the screen's
            // session counter, which reruns the load.
            if (!isChannels && !isLoading) {
                SportsButton(
                    label = "Retry streams",
                    modifier = Modifier.fillMaxWidth(),
                    onClick = onRetry,
                    focusScale = 1f
                )
            }
            // Close is always shown and holds closeFocus, the fallback focus target when the list
            // is empty or loading.
            SportsButton(
                label = "Close",
                onClick = onClose,
                focusScale = 1f,
                modifier = androidx.compose.ui.Modifier
                    .fillMaxWidth()
                    .focusRequester(closeFocus)
                    .testTag("sports-player-close")
            )
        }
    }
}
