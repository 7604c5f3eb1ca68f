/*
 * Builds the scrolling list inside the category panel. It is a full-size LazyColumn with 8.dp gaps
 * between items, driven by the listState it is given and by a snap fling behavior created for that
 * same state. The item content is a TelevisionCategoryContent built from the panel's data, mode
 * flags and callbacks. That content is stored in the composition and rebuilt only when one of the
 * compared inputs changes, so the LazyColumn keeps the same content lambda across recompositions.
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
import androidx.compose.ui.unit.dp
import com.renlevel.ui.util.AppleTvSnapFlingBehavior
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

internal class TelevisionFullscreenCategoryListContent(
    val listState: LazyListState,
    val showChannels: Boolean,
    val group: TelevisionPlayerGroup,
    val selectionState: MutableState<Any?>,
    val items: List<Any?>,
    val title: String,
    val subtitle: String,
    val itemContent: Function4<*, *, *, *, *>,
    val category: TelevisionPlayerCategory?,
    val onBack: () -> Unit,
    val showCategories: Boolean,
    val onItemClick: Function2<*, *, *>,
    val onFocusNext: (() -> Unit)?,
    val categories: List<TelevisionPlayerCategory>,
    val onCategorySelect: (String) -> Unit,
    val onPlaylistClick: () -> Unit,
    val focusMemory: SnapshotStateMap<Any?, Any?>
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Bit 0 forces a run and bit 1 marks an unchanged input. A value of 2 with a skipping
        // composer therefore leaves the list exactly as it was.
        if (changed and 3 == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1986800778, changed, -1,
                    "com.renlevel.ui.screens.TelevisionFullscreenCategoryPanel.<anonymous>.<anonymous>.<anonymous> (TelevisionPlayer.kt:1152)"
                )
            }
            val verticalArrangement = Arrangement.spacedBy(8.dp)
            val modifier = Modifier.fillMaxSize()
            // The fling behavior is built from the same listState that the LazyColumn below
            // scrolls, so snapping and scrolling share one position.
            val snapFlingBehavior: AppleTvSnapFlingBehavior = rememberAppleTvSnapFlingBehavior(listState, composer, 0)
            composer.startReplaceGroup(-2104352947)
            // Each input is compared with the value from the previous run. changed is used for
            // flags, strings, the state holder and lambdas, and changedInstance for the group, the
            // item lists and the category. Any single true result rebuilds the content.
            val listener = composer.changed(showChannels) or composer.changedInstance(group) or
                    composer.changed(selectionState) or composer.changedInstance(items) or
                    composer.changed(title) or composer.changed(subtitle) or composer.changed(itemContent) or
                    composer.changedInstance(category) or composer.changed(onBack) or
                    composer.changed(showCategories) or composer.changed(onItemClick) or
                    composer.changed(onFocusNext) or
                    composer.changedInstance(categories) or composer.changed(onCategorySelect) or
                    composer.changed(onPlaylistClick)
            var rememberedValue = composer.rememberedValue()
            // The stored slot is still Composer.Empty on the first run, so the content is always
            // built once even if nothing is reported as changed.
            if (listener || rememberedValue === Composer.Empty) {
                // The arguments are passed by position in an order that differs from this class's
                // fields. Reordering either side would move values into the wrong parameters.
                val value = TelevisionCategoryContent(
                    showChannels, group, showCategories, category,
                    categories, items, selectionState, title,
                    subtitle, itemContent, onBack, focusMemory,
                    onItemClick, onFocusNext, onCategorySelect,
                    onPlaylistClick
                )
                composer.updateRememberedValue(value)
                rememberedValue = value
            }
            // The stored object is cast back to the LazyListScope builder the LazyColumn needs.
            val content = rememberedValue as (LazyListScope) -> Unit
            composer.endReplaceGroup()
            LazyColumn(
                modifier, listState, null, false, verticalArrangement, null,
                snapFlingBehavior, false, null, content, composer, 24582, 428
            )
            // Ends the trace section opened at the start, only while tracing is active.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
