/*
 * Forwards each change of the hero carousel's active index to the current page callback, with
 * repeated values dropped.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.tv.material3.CarouselState
import kotlinx.coroutines.flow.distinctUntilChanged

class SeriesHeroCarouselCollector(
    private val carouselState: CarouselState,
    private val items: List<*>,
    private val pageState: State<(Int) -> Unit>,
) {
    suspend fun collectPages() {
        snapshotFlow { carouselState.activeItemIndex }
            .distinctUntilChanged()
            .collect { activeIndex ->
                val clamped = activeIndex.coerceIn(0, (items.lastIndex).coerceAtLeast(0))
                // The callback is read from state on each emission, so a replaced callback takes
                // effect. The index is kept within the items' index range, and an empty list
                // always gives 0.
                pageState.value.invoke(clamped)
            }
    }
}
