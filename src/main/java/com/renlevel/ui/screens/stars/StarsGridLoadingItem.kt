package com.renlevel.ui.screens.stars

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.renlevel.ui.components.ShimmerBox

/** Placeholder grid cell shown while the stars grid is loading. */
object StarsGridLoadingItem {
    @Composable
    fun LazyGridItemScope.Content(index: Int) {
        // The same fixed-size box is drawn for every cell, so the grid keeps a steady layout while
        // loading.
        ShimmerBox(170.dp, 250.dp, 12.dp)
    }
}
