/*
 * Supplies the content lambda that draws the fullscreen channel panel. It reads the
 * controls-visible flag and the current channel's sourceKey. It then builds three remembered
 * callbacks: a wrapper around the caller's channel selection, a reset action, and an action built
 * from LoginFailureAction. It passes these, with the channel list and selected index, to
 * TelevisionFullscreenChannelPanel. The wrapper clears the shared channel holder and bumps a retry
 * counter before forwarding, so every selection also counts as a restart.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.renlevel.data.television.TelevisionChannelSource

/**
 * channels, selectedIndex and channel are fixed at construction. The MutableState fields are
 * shared with the callbacks this class creates.
 */
private class TelevisionFullscreenChannelContent(
    private val channels: List<TelevisionChannelSource>,
    private val selectedIndex: Int,
    private val channel: TelevisionChannelSource?,
    private val onChannelSelect: (Int, String) -> Unit,
    private val controlsVisible: MutableState<Boolean>,
    private val channelState: MutableState<TelevisionChannelSource?>,
    private val retryState: MutableState<Int>,
    private val loadingState: MutableState<Boolean>,
    private val expandedState: MutableState<Boolean>,
    private val pipState: MutableState<Boolean>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changedFlags: Int
    ) {
        if (isTraceInProgress()) {
            traceEventStart(-1408785316, changedFlags, -1, "com.renlevel.ui.screens.TelevisionFullscreenPlayer.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TelevisionPlayer.kt:801)")
        }
        // Only controlsVisible is read from state here. channel is a plain field, so a new channel
        // reaches the panel only when a new instance of this class is built.
        val currentControls = controlsVisible.value
        val currentChannel = channel
        // A null channel gives a null activeSourceKey, which is passed on unchanged.
        val activeKey = currentChannel?.sourceKey
        composer.startReplaceGroup(1694015832)
        val changed = composer.changed(onChannelSelect)
        var remembered = composer.rememberedValue()
        // Keyed on onChannelSelect: a new function from the caller rebuilds the wrapper, so
        // selections are never forwarded to a stale callback.
        if (changed || remembered == Composer.Empty) {
            val selectCallback = onChannelSelect
            val channelHolder = channelState
            val retryCounter = retryState
            // Example: with the retry counter at 4, choosing index 2 with key k sets the channel
            // holder to null and the counter to 5, then calls onChannelSelect(2, k). The reset and
            // increment come first, so the caller already sees them.
            remembered = { index: Int, sourceKey: String ->
                        channelHolder.value = null
                        retryCounter.value = retryCounter.value + 1
                        selectCallback.invoke(index, sourceKey)
                    }

            composer.updateRememberedValue(remembered)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onChannelSelectWithRestart = remembered as (Int, String) -> Unit
        composer.startReplaceGroup(1694022597)
        val rememberedReset = composer.rememberedValue()
        // The reset and LoginFailureAction callbacks take no keys, so each is built once and
        // reused. They get different sets of holders; only the second receives pipState.
        if (rememberedReset == Composer.Empty) {
            val resetAction = TelevisionResetAction(controlsVisible, channelState, loadingState, expandedState, 1)
            composer.updateRememberedValue(resetAction)
            remembered = resetAction
        } else {
            remembered = rememberedReset
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onClosePanel = remembered as () -> Unit
        composer.startReplaceGroup(1694033061)
        val rememberedPipHelp = composer.rememberedValue()
        if (rememberedPipHelp == Composer.Empty) {
            val pipHelpAction = LoginFailureAction(controlsVisible, channelState, loadingState, pipState, expandedState, 1)
            composer.updateRememberedValue(pipHelpAction)
            remembered = pipHelpAction
        } else {
            remembered = rememberedPipHelp
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onShowPipHelp = remembered as () -> Unit
        TelevisionFullscreenChannelPanel(
            visible = currentControls,
            channels = channels,
            selectedIndex = selectedIndex,
            activeSourceKey = activeKey,
            onChannelSelect = onChannelSelectWithRestart,
            onClosePanel = onClosePanel,
            onShowPipHelp = onShowPipHelp,
            composer = composer,
            `$changed` = 1769472,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
