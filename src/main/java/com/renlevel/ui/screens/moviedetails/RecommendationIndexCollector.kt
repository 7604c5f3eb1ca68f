/*
 * Flow collector that stores each emitted index in selectedIndex, clamped to the recommendations'
 * valid index range.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.runtime.MutableIntState
import com.renlevel.data.model.MovieDto
import kotlinx.coroutines.flow.FlowCollector

class RecommendationIndexCollector(
    private val recommendations: List<MovieDto>,
    private val selectedIndex: MutableIntState,
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // With 5 items, 7 becomes 4. With no items the range is 0..0, so every value becomes 0.
        selectedIndex.intValue = value.coerceIn(
            range = 0..recommendations.lastIndex.coerceAtLeast(0),
        )
    }
}
