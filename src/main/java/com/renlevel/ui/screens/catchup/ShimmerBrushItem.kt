/*
 * Draws a loading placeholder cell for the grid: a rounded box filled with the given brush.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

internal class ShimmerBrushItem(
    private val brush: Brush,
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int,
    ) {
        // Same 190 by 282 dp size as the program card, so cells keep their size when placeholders
        // give way to cards. Scope and index are ignored, so every placeholder is identical.
        Box(
            modifier = Modifier
                .width(190.dp)
                .height(282.dp)
                .background(
                    brush = brush,
                    shape = RoundedCornerShape(14.dp)
                )
        )
    }
}
