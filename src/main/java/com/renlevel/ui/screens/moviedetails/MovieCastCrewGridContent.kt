/*
 * Shows cast entries in a six-column vertical grid, with 17 dp between rows and 15 dp between
 * columns. One LazyGridState drives both the grid and its snapping fling behavior, so flings
 * settle against the grid's own scroll position. A tap on a cell hands that entry to onItemClick.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.renlevel.ui.util.rememberAppleTvGridSnapFlingBehavior

private class MovieCastCrewGridContent(
    val gridState: LazyGridState,
    val items: List<CastUi>,
    val onItemClick: (CastUi) -> Unit,
) {

    @Composable
    operator fun invoke() {
        // Each cell passes only its index, and the item class reads the entry from this same list,
        // so the index always falls within range.
        LazyVerticalGrid(
            columns = GridCells.Fixed(6),
            modifier = Modifier.fillMaxSize(),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(17.dp),
            horizontalArrangement = Arrangement.spacedBy(15.dp),
            flingBehavior = rememberAppleTvGridSnapFlingBehavior(gridState = gridState),
            content = {
                itemsIndexed(items) { index, _ ->
                    MovieCastCrewItemContent(items = items, onItemClick = onItemClick)(this, index)
                }
            },
        )
    }

}
