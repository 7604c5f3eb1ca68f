/*
 * Composable AnimatedVisibility content that shows the programme guide for one channel. It reads
 * the guide's visibility from spotlightState, takes the channel title and the EPG schedule, and
 * builds a remembered close handler that holds six shared state holders. It then passes these four
 * values to TelevisionFullscreenGuidePanel.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelEpg

class FullscreenGuideContent(
    private val channel: TelevisionChannel,
    private val epg: TelevisionChannelEpg?,
    private val spotlightState: MutableState<Boolean>,
    private val focusRequesterState: MutableState<String>,
    private val epgState: MutableState<Boolean>,
    private val channelInfoState: MutableState<Boolean>,
    private val settingsDrawerOpenedState: MutableState<Boolean>,
    private val sidePanelProgramsState: MutableState<Boolean>,
) : @Composable AnimatedVisibilityScope.() -> Unit {

    // Renders the programme guide; a missing EPG shows an empty schedule.
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        // Reading spotlightState here makes the guide recompose whenever it changes.
        val guideVisible = spotlightState.value
        val channelName = channel.title
        val schedule = epg?.schedule ?: emptyList()
        // Has no keys, so the close handler is built once and keeps the six holders it captured on
        // first composition.
        val onGuideClose = remember {
            RestoreChromeAction(
                spotlightState,
                focusRequesterState,
                epgState,
                channelInfoState,
                settingsDrawerOpenedState,
                sidePanelProgramsState,
                1,
            )
        }
        TelevisionFullscreenGuidePanel(
            guideVisible,
            channelName,
            schedule,
            onGuideClose,
        )
    }
}
