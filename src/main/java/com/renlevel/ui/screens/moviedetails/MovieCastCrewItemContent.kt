/*
 * Draws one grid cell by reading the entry at the given index and passing it to CastCrewGridItem.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class MovieCastCrewItemContent(
    val items: List<CastUi>,
    val onItemClick: (CastUi) -> Unit,
) {

    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        val item = items[index]
        // The click lambda is remembered with item and callback as keys, so it is reused across
        // recompositions until either changes.
        CastCrewGridItem(
            ui = item,
            onClick = remember(item, onItemClick) { { onItemClick(item) } },
        )
    }

}
