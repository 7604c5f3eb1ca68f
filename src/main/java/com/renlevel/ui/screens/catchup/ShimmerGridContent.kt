/*
 * Fills a lazy container with a fixed number of shimmer placeholder cells, and variant decides the
 * cell type.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.graphics.Brush

// Each variant fills the loading placeholder of one catch-up section
class ShimmerGridContent(val brush: Brush, val variant: Int) : (Any?) -> Unit {

    override fun invoke(scope: Any?) {
        // The scope is cast by variant: variant 4 needs a LazyListScope and all others need a
        // LazyGridScope, and a mismatch throws.
        when (variant) {
            0 -> {
                (scope as LazyGridScope).items(10) {
                    // Only this variant passes the cell scope and index on to its placeholder.
                    ShimmerChannelItem(brush)(this, it)
                }
            }

            1 -> {
                (scope as LazyGridScope).items(10) {
                    ShimmerPopularChannelItem(brush)
                }
            }

            2 -> {
                (scope as LazyGridScope).items(10) {
                    ShimmerSeriesItem(brush)
                }
            }

            // This variant adds 8 cells, while every other variant adds 10.
            3 -> {
                (scope as LazyGridScope).items(8) {
                    ShimmerProgramItem(brush)
                }
            }

            4 -> {
                (scope as LazyListScope).items(10) {
                    ShimmerPopularEpisodeItem(brush)
                }
            }

            else -> {
                (scope as LazyGridScope).items(10) {
                    // Any variant outside 0 to 4, such as -1 or 7, ends up here.
                    ShimmerPopularProgramItem(brush)
                }
            }
        }
    }
}
