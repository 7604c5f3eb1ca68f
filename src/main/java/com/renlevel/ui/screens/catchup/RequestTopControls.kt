/*
 * When top controls exist, scrolls the grid to the top and waits briefly for them to show, then
 * runs the top-focus callback.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.Composable
import kotlinx.coroutines.delay

internal suspend fun requestTopControls(
    topControls: (@Composable () -> Unit)?,
    gridState: LazyGridState,
    onTopFocus: (() -> Unit)?
) {
    if (topControls != null) {
        gridState.animateScrollToItem(0, 0)
        delay(40)
    }
    onTopFocus?.invoke()
}
