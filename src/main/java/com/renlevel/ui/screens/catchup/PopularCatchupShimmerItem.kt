/*
 * Draws one loading placeholder row: a full-width box 80 dp tall, filled with the brush given at
 * construction and shaped with 14 dp rounded corners. The box holds no animation of its own, so
 * any shimmer movement has to come from the brush the caller builds.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/** Placeholder row drawn with the shimmer brush while popular episodes load. */
private class PopularCatchupShimmerItem(
    private val brush: Brush
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(80.dp)
                .background(brush, RoundedCornerShape(14.dp))
        )
    }
}
