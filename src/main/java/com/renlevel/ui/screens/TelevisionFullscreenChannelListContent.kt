/*
 * Builds the scrolling channel list: a full-size LazyColumn with 10 dp between items, driven by
 * the given listState and by the snapping fling behaviour that rememberAppleTvSnapFlingBehavior
 * returns for that state. The list body is a TelevisionFullscreenChannelList built from the
 * fields. It is kept in a remembered slot, so it is recreated only when one of the compared inputs
 * changes and is otherwise reused across recompositions.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.Dp
import com.renlevel.data.television.TelevisionChannel
import com.renlevel.data.television.TelevisionChannelSource
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

private class TelevisionFullscreenChannelListContent(
    val listState: LazyListState,
    val channels: List<TelevisionChannel>,
    val selectedIndex: Int,
    val requesters: List<FocusRequester>,
    val selectedKey: String?,
    val onSourceSelected: (Int, TelevisionChannelSource) -> Unit,
    val onEnter: () -> Unit,
    val onExit: () -> Unit,
    val selectedKeyState: MutableState<String?>,
    val sourceRequesters: SnapshotStateMap<String, FocusRequester>,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        `$changed`: Int,
    ) {
        // Work is skipped only when the low two bits equal 2 and the composer is in skipping mode;
        // any other value, such as 0, composes the list again.
        if ((((`$changed` and 3) != 2) || !composer.skipping)) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -744294781,
                    `$changed`,
                    -1,
                    "com.renlevel.ui.screens.TelevisionFullscreenChannelPanel.<anonymous>.<anonymous>.<anonymous> (TelevisionPlayer.kt:1623)",
                )
            }
            val verticalArrangement = Arrangement.spacedBy(Dp(10f))
            val modifier = Modifier.fillMaxSize()
            // This is called before the replace group on every run, so its own remembered state
            // keeps a stable slot position and stays tied to listState.
            val flingBehavior = rememberAppleTvSnapFlingBehavior(listState, composer, 0)
            composer.startReplaceGroup(-1542085640)
            // channels and requesters are compared by instance and the other inputs by equality;
            // selectedKeyState and sourceRequesters are not part of this check.
            val contentInvalid = composer.changedInstance(channels) or composer.changed(selectedIndex) or
                composer.changedInstance(requesters) or composer.changed(selectedKey) or
                composer.changed(onSourceSelected) or composer.changed(onEnter) or composer.changed(onExit)
            var contentValue = composer.rememberedValue()
            if (contentInvalid || contentValue == Composer.Empty) {
                contentValue = TelevisionFullscreenChannelList(
                    channels,
                    selectedIndex,
                    requesters,
                    selectedKeyState,
                    selectedKey,
                    onSourceSelected,
                    onEnter,
                    onExit,
                    sourceRequesters,
                )
                composer.updateRememberedValue(contentValue)
            }
            val content = contentValue as LazyListScope.() -> Unit
            composer.endReplaceGroup()
            LazyColumn(
                modifier = modifier,
                state = listState,
                verticalArrangement = verticalArrangement,
                flingBehavior = flingBehavior,
                content = content,
                composer = composer,
                `$changed` = 24582,
                `$dirty` = 428,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Unchanged input keeps the previously composed list.
            composer.skipToGroupEnd()
        }
    }
}
