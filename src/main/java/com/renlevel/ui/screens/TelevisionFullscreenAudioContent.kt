/*
 * Supplies the content lambda that draws the fullscreen audio panel inside an animated visibility
 * scope. Each time it runs, it reads the visibility flag, the channel list and the selected index
 * from shared MutableState holders. It then builds or reuses two remembered callbacks and passes
 * everything to showFullscreenAudioPanel. The selection callback writes the focus and pending
 * holders with the current time before it moves the player, and the close callback is built once
 * from the same shared holders.
 */
package com.renlevel.ui.screens

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.media3.common.Player
import com.renlevel.data.television.TelevisionChannelSource

/**
 * Holds the player and the state holders that both the panel and its callbacks read or write. The
 * callbacks capture these same holders, so their writes are visible to any other code holding
 * them.
 */
private class TelevisionFullscreenAudioContent(
    private val player: Player,
    private val visibleState: MutableState<Boolean>,
    private val channelsState: MutableState<List<TelevisionChannelSource>>,
    private val indexState: MutableState<Int?>,
    private val focusState: MutableState<Long>,
    private val pendingState: MutableState<Long>,
    private val mutedState: MutableState<Boolean>,
    private val qualityState: MutableState<Long>,
    private val errorState: MutableState<Boolean>,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changedFlags: Int
    ) {
        // The trace start here and the end at the bottom are both guarded by the same check, so
        // they stay paired when tracing is off.
        if (isTraceInProgress()) {
            traceEventStart(-1506118243, changedFlags, -1, "com.renlevel.ui.screens.TelevisionFullscreenPlayer.<anonymous>.<anonymous>.<anonymous>.<anonymous> (TelevisionPlayer.kt:833)")
        }
        // Reading these values during composition subscribes this content to them, so a change to
        // visibility, channels or index recomposes it.
        val currentVisible = visibleState.value
        val currentChannels = channelsState.value
        val currentIndex = indexState.value
        composer.startReplaceGroup(1694065325)
        val changedInstance = composer.changedInstance(player)
        var remembered = composer.rememberedValue()
        // The selection lambda is rebuilt only when a different Player instance arrives or nothing
        // is remembered yet; otherwise the stored lambda keeps its identity across recompositions.
        if (changedInstance || remembered == Composer.Empty) {
            val targetPlayer = player
            val pendingHolder = pendingState
            val focusHolder = focusState
            // Example: selecting index 3 stamps both holders with the current millisecond, seeks
            // to the default position of media item 3, then prepares and plays it, so playback
            // begins at the chosen item.
            remembered = { index: Int ->
                        focusHolder.value = System.currentTimeMillis()
                        pendingHolder.value = System.currentTimeMillis()
                        targetPlayer.seekToDefaultPosition(index)
                        targetPlayer.prepare()
                        targetPlayer.play()
                        Unit
                    }

            composer.updateRememberedValue(remembered)
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onAudioSelected = remembered as (Int) -> Unit
        composer.startReplaceGroup(1694071835)
        val rememberedToggle = composer.rememberedValue()
        // The close action has no key, so it is created once from the shared holders and reused
        // for as long as this group is kept.
        if (rememberedToggle == Composer.Empty) {
            val toggleAction = TelevisionPlayerToggle(visibleState, mutedState, qualityState, focusState, pendingState, errorState, 2)
            composer.updateRememberedValue(toggleAction)
            remembered = toggleAction
        } else {
            remembered = rememberedToggle
        }
        composer.endReplaceGroup()
        @Suppress("UNCHECKED_CAST")
        val onClose = remembered as () -> Unit
        showFullscreenAudioPanel(
            visible = currentVisible,
            channels = currentChannels,
            selectedAudioIndex = currentIndex,
            onAudioSelected = onAudioSelected,
            onClose = onClose,
            composer = composer,
            `$changed` = 24576,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
