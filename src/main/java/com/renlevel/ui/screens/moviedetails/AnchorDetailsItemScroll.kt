/*
 * Animates a LazyListState so that the list item at index 1 settles at a requested pixel offset.
 * If that item is not laid out yet, the list first scrolls to it, then corrects by the distance
 * still left.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.lazy.LazyListState
import com.renlevel.ui.util.slowSettleSpec
import kotlin.math.abs

// Brings the details item (index 1) to the target offset, scrolling it into view first if needed.
suspend fun scrollToAnchorDetailsItem(
    listState: LazyListState,
    targetOffsetPx: Float,
) {
    val findInfo = {
        listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == 1 }
    }
    var info = findInfo()
    if (info == null) {
        listState.animateScrollToItem(index = 1)
        // Layout info is read again after the jump; if item 1 is still not visible, the function
        // ends without a correction.
        info = findInfo()
    }
    info?.let { item ->
        val delta = item.offset.toFloat() - targetOffsetPx
        // Gaps of 12 px or less are ignored. For example, offset 40 with target 20 gives a delta
        // of 20, and scrolling forward by 20 px moves the item up to 20.
        if (abs(delta) > 12f) {
            listState.animateScrollBy(
                value = delta,
                animationSpec = slowSettleSpec,
            )
        }
    }
}
