/*
 * Shows the guide programs in a vertically scrolling lazy list driven by an outside LazyListState,
 * with a snap fling behavior tied to that state. Each row is drawn by one shared
 * TelevisionFullscreenGuideItem, which receives only the row's index.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import com.renlevel.data.television.TelevisionProgram
import com.renlevel.ui.util.rememberAppleTvSnapFlingBehavior

/** Shows a vertically scrolling EPG list inside the panel. */
internal class TelevisionFullscreenGuideList(
    private val listState: LazyListState,
    private val programs: List<TelevisionProgram>,
    private val focusRequesters: List<FocusRequester>,
    private val onSelect: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The fling behavior is remembered against the same state the list uses, so snapping
        // follows this list's scroll position.
        val flingBehavior = rememberAppleTvSnapFlingBehavior(listState)
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(10.dp),
            flingBehavior = flingBehavior
        ) {
            // A single renderer serves every row, because it holds only the lists and callback and
            // reads each program by index.
            val guideItem = TelevisionFullscreenGuideItem(programs, focusRequesters, onSelect)
            itemsIndexed(programs) { index, _ ->
                guideItem(index)
            }
        }
    }
}
