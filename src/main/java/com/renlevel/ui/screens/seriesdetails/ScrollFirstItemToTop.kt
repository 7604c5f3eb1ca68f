/*
 * Aligns list item 0 with the top of the viewport, animating by its current offset with
 * springSpec, or scrolling to index 0 when it is off-screen.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import com.renlevel.ui.util.springSpec
import kotlin.math.abs

internal suspend fun scrollFirstItemToTop(listState: LazyListState) {
    val firstItem = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == 0 }
    if (firstItem != null) {
        val offset = firstItem.offset.toFloat()
        // Skips offsets within one pixel.
        if (abs(offset) > 1.0f) {
            listState.animateScrollBy(offset, springSpec)
        }
    } else {
        // First item is not visible; jump back to it
        listState.animateScrollToItem(0)
    }
}
