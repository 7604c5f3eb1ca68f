/*
 * Composes the scrolling caption list. It uses a snap fling behavior built from listState and a
 * LazyColumn that fills its space, with items spaced 10.dp apart. The list's content block is a
 * TelevisionCaptionListContent built from the constructor values and remembered. That block is
 * rebuilt only when one of seven inputs changes: hasSelection, focusRequesters, onDismiss,
 * onClearSelection, choices, selectedIndex or onSelect.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp

import com.renlevel.ui.screens.player.TrackChoice
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

internal class CaptionPanelListContent(
    val listState: LazyListState,
    val selectedIndex: Int?,
    val focusRequesters: List<FocusRequester>,
    val choices: List<TrackChoice>,
    val onDismiss: () -> Unit,
    val onClearSelection: () -> Unit,
    val onSelect: (TrackChoice) -> Unit,
    val hasSelection: Boolean,
) : (Composer, Int) -> Unit {
    override fun invoke(p1: Composer, p2: Int) {
        val dirty = p2
        // Runs the body unless the change bits equal 2 and the composer is skipping; in that case
        // the previous list is kept.
        if (p2 and 3 != 2 || !p1.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -260322808,
                    dirty,
                    -1,
                    "com.renlevel.ui.screens.TelevisionFullscreenCaptionPanel.<anonymous>.<anonymous>.<anonymous> (TelevisionPlayer.kt:1778)",
                )
            }
            val verticalArrangement = Arrangement.spacedBy(10.dp)
            val modifier = Modifier.fillMaxSize()
            // The fling behavior is derived from listState, so the same state object drives both
            // scrolling and snapping.
            val flingBehavior = rememberAppleTvSnapFlingBehavior(listState, p1, 0)
            p1.startReplaceGroup(-1143135579)
            // listState is left out of this check because it goes straight to LazyColumn and is
            // not captured in the content block.
            val dirty1 = p1.changed(hasSelection) or p1.changedInstance(focusRequesters) or p1.changed(onDismiss) or
                p1.changed(onClearSelection) or p1.changedInstance(choices) or p1.changed(selectedIndex) or
                p1.changed(onSelect)
            var rememberedContent = p1.rememberedValue()
            if (dirty1 || rememberedContent === Composer.Empty) {
                val value = TelevisionCaptionListContent(
                    choices = choices,
                    hasSelection = hasSelection,
                    focusRequesters = focusRequesters,
                    onDismiss = onDismiss,
                    onClearSelection = onClearSelection,
                    selectedIndex = selectedIndex,
                    onSelect = onSelect,
                )
                p1.updateRememberedValue(value)
                rememberedContent = value
            }
            val listContent = rememberedContent as LazyListScope.() -> Unit
            p1.endReplaceGroup()
            // The flag value 24582 passed in $changed describes what is already known about the
            // arguments, so LazyColumn can skip checking them itself.
            LazyColumn(
                modifier = modifier,
                state = listState,
                verticalArrangement = verticalArrangement,
                flingBehavior = flingBehavior,
                content = listContent,
                `$composer` = p1,
                `$changed` = 24582,
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Keeps the previously composed list when nothing has changed.
            p1.skipToGroupEnd()
        }
    }
}
