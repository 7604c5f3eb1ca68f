/*
 * Draws one fixed 171 by 198 dp placeholder tile in a lazy grid cell, filled with the supplied
 * brush inside 14 dp rounded corners.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/**
 * The tile itself is static, so any motion must come from the brush.
 */
@Composable
internal fun LazyGridItemScope.ShimmerTile(brush: Brush) {
    Spacer(
        Modifier
            .width(171.dp)
            .height(198.dp)
            .background(brush, RoundedCornerShape(14.dp))
    )
}
