/*
 * Composable AnimatedVisibility content for the fullscreen side panel. It reads visibility, the
 * channel list, the active index and the spotlight flag from shared state, and passes them with
 * three remembered handlers to showFullscreenSidePanel. Two handlers share the player, coroutine
 * scope, prefs and the flag, pending and drag holders. The third receives the visibility, layout,
 * size, pending, drag and time holders.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.media3.common.Player
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.television.TelevisionChannel
import kotlinx.coroutines.CoroutineScope

class FullscreenSidePanelContent(
    private val player: Player,
    private val scope: CoroutineScope,
    private val prefs: AppPrefs,
    private val visibleState: MutableState<Boolean>,
    private val channelsState: MutableState<List<TelevisionChannel>>,
    private val indexState: MutableState<Int?>,
    private val flagState: MutableState<Boolean>,
    private val pendingState: MutableState<Boolean>,
    private val dragState: MutableState<Float>,
    private val layoutState: MutableState<Boolean>,
    private val sizeState: MutableState<Float>,
    private val timeState: MutableState<Long>,
) : @Composable AnimatedVisibilityScope.() -> Unit {

    // Renders the fullscreen side panel; the first two callbacks are rebuilt
    // whenever the player, coroutine scope or prefs change.
    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        val panelVisible = visibleState.value
        val sections = channelsState.value
        // Null when no entry is active; it is passed on unchanged.
        val active = indexState.value
        val inSpotlight = flagState.value
        // Here `this.scope` is the CoroutineScope field, and the AnimatedVisibilityScope parameter
        // is not a key.
        val onPanelChannelClick = remember(player, this.scope, prefs) {
            CaptionTrackSelectAction(this.scope, flagState, player, prefs, pendingState, dragState)
        }
        val onPanelBack = remember(player, this.scope, prefs) {
            CaptionsOffAction(this.scope, flagState, player, prefs, pendingState, dragState)
        }
        // Has no keys, so it keeps the holders captured on first composition.
        val onPanelExpand = remember {
            RestoreChromeAction(
                visibleState,
                layoutState,
                sizeState,
                pendingState,
                dragState,
                timeState,
                0,
            )
        }
        // The call is positional, so the argument order must match the function's parameters.
        showFullscreenSidePanel(
            panelVisible,
            sections,
            active,
            inSpotlight,
            onPanelChannelClick,
            onPanelBack,
            onPanelExpand,
        )
    }
}
