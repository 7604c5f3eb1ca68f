/*
 * Forwards each distinct change of the carousel's active index to the current page callback,
 * clamped to the item range.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.tv.material3.CarouselState
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
private fun syncCarouselIndex(
    carouselState: CarouselState,
    items: List<MovieDto>,
    pageCallback: State<(Int) -> Unit>,
) {
    // The collector is keyed only on carouselState, so it reads the newest items through this
    // state instead of restarting.
    val currentItems = rememberUpdatedState(items)
    LaunchedEffect(carouselState) {
        snapshotFlow { carouselState.activeItemIndex }
            .distinctUntilChanged()
            .collect { index ->
                pageCallback.value(index.coerceIn(0, currentItems.value.lastIndex.coerceAtLeast(0)))
            }
    }
}
