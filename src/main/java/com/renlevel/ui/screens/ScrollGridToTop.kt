package com.renlevel.ui.screens

import androidx.compose.foundation.lazy.grid.LazyGridState

// Scroll raster naar het eerste item; fouten worden genegeerd.
internal suspend fun scrollGridToTop(gridState: LazyGridState) {
    // Every throwable from the animated scroll, cancellation included, is discarded here.
    runCatching { gridState.animateScrollToItem(0) }
}
