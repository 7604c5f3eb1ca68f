/*
 * Lays out the overlay drawn over the fullscreen television video: a faint dimming layer, a
 * playback-info badge, five panels that animate in and out, a channel header with EPG lines, and a
 * bottom bar. Which of these appear is decided only by the Boolean MutableState flags passed in.
 * Most flags are also handed to the child panels as the MutableState objects themselves, so any
 * change a panel makes to them triggers recomposition here. All children sit in one Box, so each
 * later child is drawn above the earlier ones. The composable is private and is an extension on
 * AnimatedVisibilityScope, so it can only be called from AnimatedVisibility content within this
 * file.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.media3.common.Player
import androidx.tv.material3.Text
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelEpg
import com.renlevel.data.television.TelevisionChannelSource
import kotlinx.coroutines.CoroutineScope

/**
 * Overlay content of the fullscreen television player: playback info, the animated side panels,
 * the channel header with EPG data and the bottom bar.
 */
@Composable
private fun AnimatedVisibilityScope.TelevisionFullscreenPlayerContent(
    showHeader: MutableState<Boolean>,
    showCenterControls: MutableState<Boolean>,
    showChannelList: MutableState<Boolean>,
    showPlayerOverlay: MutableState<Boolean>,
    showSettingsPanel: MutableState<Boolean>,
    playbackInfo: MutableState<TelevisionPlaybackInfo?>,
    showSidePanel: MutableState<Boolean>,
    channelList: List<TelevisionChannel>,
    channel: TelevisionChannel,
    channelSource: TelevisionChannelSource?,
    onChannelSelected: (TelevisionChannel) -> Unit,
    onChannelAction: (TelevisionChannel, TelevisionChannelAction) -> Unit,
    onPlayerAction: (TelevisionPlayerAction, Player, MutableState<TelevisionPlaybackInfo?>, MutableState<Boolean>) -> Unit,
    isLoading: MutableState<Boolean>,
    isMuted: MutableState<Boolean>,
    isFullscreen: MutableState<Boolean>,
    showControls: MutableState<Boolean>,
    showAspectMenu: MutableState<Boolean>,
    focusedItem: MutableState<Int?>,
    showEpgPanel: MutableState<Boolean>,
    epg: TelevisionChannelEpg?,
    showBottomBar: MutableState<Boolean>,
    channelSources: List<TelevisionChannelSource>,
    selectedIndex: Int,
    onChannelChosen: (TelevisionChannel, TelevisionChannelSource) -> Unit,
    pendingState: MutableState<Boolean>,
    player: Player,
    isBuffering: MutableState<Boolean>,
    isPlayingAudio: MutableState<Boolean>,
    scope: CoroutineScope,
    prefs: AppPrefs,
    showQuickMenu: MutableState<Boolean>,
    showVolume: MutableState<Boolean>,
    showInfoBanner: MutableState<Boolean>,
    aspectMode: TelevisionPlayerAspectMode,
    onAspectChanged: (TelevisionPlayerAspectMode) -> Unit,
    onPlayerTap: (PlayerControls, Player) -> Unit,
    onBack: () -> Unit,
    focusState: MutableState<Boolean>,
    focusRequester: FocusRequester,
) {
    // The Box fills the whole screen and tints it with black at 12% alpha, so the overlay slightly
    // dims the video under every panel. Its default alignment is TopStart, and children that need
    // another corner override it.
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(
                    Color.Black.copy(alpha = 0.12f),
                ),
        contentAlignment = Alignment.TopStart,
    ) {
        // The playback-info badge needs the header flag to be on and four other flags to be off:
        // center controls, channel list, player overlay and settings panel. The side panel and
        // bottom bar do not hide it. For example, header on with the settings panel open shows no
        // badge.
        if (showHeader.value && !showCenterControls.value && !showChannelList.value && !showPlayerOverlay.value && !showSettingsPanel.value) {
            // A null playbackInfo draws nothing, even when the visibility condition holds.
            playbackInfo.value?.let { info ->
                TelevisionPlaybackInfoOverlay(
                    info = info,
                    modifier = Modifier.align(Alignment.TopEnd).padding(top = 24.dp, end = 28.dp),
                )
            }
        }

        // The offset lambdas receive the panel's full width, so the side panel enters from just
        // past the right edge and leaves the same way. On a 1920 px wide layout it starts shifted
        // 1920 px to the right, and the move is combined with a fade.
        AnimatedVisibility(
            visible = showSidePanel.value,
            enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(),
            modifier = Modifier.fillMaxSize(),
        ) {
            // The side panel gets the same MutableState holders used here, such as showSidePanel
            // and focusedItem, so anything it writes to them also changes what this overlay shows.
            FullscreenChannelSidePanel(
                channels = channelList,
                currentChannel = channel,
                currentSource = channelSource,
                onChannelSelected = onChannelSelected,
                onChannelAction = onChannelAction,
                onPlayerAction = onPlayerAction,
                isLoading = isLoading,
                isMuted = isMuted,
                isFullscreen = isFullscreen,
                showControls = showControls,
                focusedItem = focusedItem,
                showSidePanel = showSidePanel,
                showAspectMenu = showAspectMenu,
                showEpgPanel = showEpgPanel,
            )
        }

        // The center controls use a plain fade with no slide and fill the whole box.
        AnimatedVisibility(
            visible = showCenterControls.value,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier =
                Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxSize(),
        ) {
            // The EPG panel receives showCenterControls as its showQuickMenu argument, showHeader
            // as showVolume and showBottomBar as showInfoBanner. Anyone tracing a flag must follow
            // these renamed parameters into the panel.
            FullscreenEpgPanel(
                channel = channel,
                epgData = epg,
                showQuickMenu = showCenterControls,
                showVolume = showHeader,
                showInfoBanner = showBottomBar,
                showControls = showControls,
                showAspectMenu = showAspectMenu,
                focusedItem = focusedItem,
            )
        }

        // The source list slides in from the right by its full width, the same motion as the side
        // panel.
        AnimatedVisibility(
            visible = showChannelList.value,
            enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(),
            modifier =
                Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxSize(),
        ) {
            // onDismiss is given the showChannelList state holder itself, not a callback, so the
            // panel acts on that flag directly. pendingState is passed through unchanged.
            SourceSelectionPanel(
                sources = channelSources,
                selectedIndex = selectedIndex,
                currentSource = channelSource,
                onSourceSelected = onChannelChosen,
                onDismiss = showChannelList,
                showControls = showControls,
                showAspectMenu = showAspectMenu,
                focusedItem = focusedItem,
                showEpgPanel = showEpgPanel,
                pendingState = pendingState,
            )
        }

        // The quality panel fades in and out with no slide, like the center controls.
        AnimatedVisibility(
            visible = showPlayerOverlay.value,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier =
                Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxSize(),
        ) {
            // The panel receives isBuffering as its isLoading argument and isPlayingAudio as its
            // isMuted argument. Its header and bottom-bar flags are the same holders this overlay
            // reads.
            FullscreenQualityPanel(
                player = player,
                showPlayerOverlay = showPlayerOverlay,
                isLoading = isBuffering,
                isMuted = isPlayingAudio,
                showControls = showControls,
                showAspectMenu = showAspectMenu,
                showHeader = showHeader,
                showBottomBar = showBottomBar,
                focusedItem = focusedItem,
            )
        }

        // The header is a plain if, not AnimatedVisibility, so it appears and disappears with no
        // transition. Because it comes after the four panels above, it is drawn on top of them.
        if (showHeader.value) {
            // The vertical gradient runs from black at 74% alpha at the top to transparent at the
            // bottom, which keeps the white text readable over bright video. Padding sits after
            // the background, so the gradient also covers the padded area.
            Column(
                modifier =
                    Modifier
                        .align(Alignment.TopStart)
                        .fillMaxWidth()
                        .background(
                            Brush.verticalGradient(
                                colors =
                                    listOf(
                                        Color.Black.copy(alpha = 0.74f),
                                        Color.Transparent,
                                    ),
                            ),
                        )
                        .padding(horizontal = 28.dp, vertical = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The pills sit 8 dp apart and are centered vertically in the row.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The live pill is always shown first. The group and number pills after it are
                    // optional.
                    LiveStatusPill()
                    // The group pill is skipped when the source is null, when the group is null,
                    // or when it is blank. For example, a group of "  " shows no pill.
                    channelSource?.group?.takeIf { it.isNotBlank() }?.let { groupName ->
                        TelevisionMetaPill(text = groupName)
                    }
                    // With a tvgChNo of "7" the pill reads "CH 7". A null or blank number shows no
                    // pill.
                    channelSource?.tvgChNo?.takeIf { it.isNotBlank() }?.let { channelNumber ->
                        TelevisionMetaPill(text = "CH $channelNumber")
                    }
                }

                // The 12 dp gap is always present, even when the row holds only the live pill.
                Spacer(modifier = Modifier.height(12.dp))

                // The channel title is kept to one line at 28 sp, and a longer title is cut with
                // an ellipsis.
                Text(
                    text = channel.title,
                    color = Color.White,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )

                // The 4 dp spacer is inside the let block, so no gap is left when the source title
                // is missing or blank.
                channelSource?.title?.takeIf { it.isNotBlank() }?.let { sourceTitle ->
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = sourceTitle,
                        color = Color(0xFFDCE5F0),
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // The current-program block appears only when both epg and its current entry are
                // non-null. Its label joins "Now • " with the result of formatTimeRange on the
                // program's start and stop millis.
                epg?.current?.let { currentProgram ->
                    Spacer(modifier = Modifier.height(12.dp))
                    Text(
                        text = "Now • ${formatTimeRange(currentProgram.startMillis, currentProgram.stopMillis)}",
                        color = Color(0xFF7DD3FC),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )

                    Spacer(modifier = Modifier.height(4.dp))

                    // The program title may wrap to two lines before it is cut with an ellipsis.
                    Text(
                        text = currentProgram.title,
                        color = Color.White,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Medium,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                    )
                }

                // The next program takes one line: its label, its time range and its title are
                // joined with " • ", and the whole line is cut with an ellipsis when too long.
                epg?.next?.let { nextProgram ->
                    Spacer(modifier = Modifier.height(8.dp))
                    Text(
                        text = "Next • ${formatTimeRange(nextProgram.startMillis, nextProgram.stopMillis)} • ${nextProgram.title}",
                        color = Color(0xFFB9C7D8),
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
            }
        }

        // The settings panel comes after the header in the Box, so it is drawn on top of the
        // header whenever both are shown.
        AnimatedVisibility(
            visible = showSettingsPanel.value,
            enter = fadeIn(),
            exit = fadeOut(),
            modifier =
                Modifier
                    .align(Alignment.CenterEnd)
                    .fillMaxSize(),
        ) {
            // Only this panel receives the coroutine scope and the prefs. It also gets the
            // quick-menu, volume and info-banner flags, which no other child here reads.
            FullscreenVolumePanel(
                player = player,
                scope = scope,
                prefs = prefs,
                showSettingsPanel = showSettingsPanel,
                showQuickMenu = showQuickMenu,
                showVolume = showVolume,
                showInfoBanner = showInfoBanner,
                showControls = showControls,
                showAspectMenu = showAspectMenu,
                showHeader = showHeader,
                showBottomBar = showBottomBar,
                focusedItem = focusedItem,
            )
        }

        // The bottom bar slides up from below by its full height while fading in. It is aligned to
        // BottomCenter without fillMaxSize, so it takes only its own size.
        AnimatedVisibility(
            visible = showBottomBar.value,
            enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
            exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
            modifier = Modifier.align(Alignment.BottomCenter),
        ) {
            // The bottom bar receives the visibility flags of the center controls, player overlay,
            // settings panel and header, plus its own flag. It also gets focusState and
            // focusRequester, so it can open these panels and receive focus.
            FullscreenSettingsBottomBar(
                aspectMode = aspectMode,
                onAspectChanged = onAspectChanged,
                onTap = onPlayerTap,
                channel = channel,
                channelSource = channelSource,
                onBack = onBack,
                showBottomBar = showBottomBar,
                showCenterControls = showCenterControls,
                showPlayerOverlay = showPlayerOverlay,
                showSettingsPanel = showSettingsPanel,
                showHeader = showHeader,
                showControls = showControls,
                focusedItem = focusedItem,
                focusState = focusState,
                focusRequester = focusRequester,
            )
        }
    }
}
