/*
 * Forwards each new active carousel index to the page-change callback through
 * SeriesHeroPageCollector.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import androidx.tv.material3.CarouselState
import kotlinx.coroutines.flow.distinctUntilChanged

private suspend fun seriesHeroCarouselPageSync(
    carouselState: CarouselState,
    items: List<*>,
    onPageChangeState: State<(Int) -> Unit>
) {
    // distinctUntilChanged drops repeated indexes, so the callback fires only when the page
    // actually changes.
    snapshotFlow { carouselState.activeItemIndex }
        .distinctUntilChanged()
        .collect(SeriesHeroPageCollector(items, onPageChangeState))
}
