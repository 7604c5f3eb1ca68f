/*
 * Draws one loading placeholder in a lazy grid cell: a full-width, 210 dp tall box with 16 dp
 * rounded corners, filled with the brush given to the class.
 */
package com.renlevel.ui.screens.catchup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp

/** Placeholder cell drawn with the shimmer brush while programs are loading. */
internal class ShimmerProgramCellContent(private val brush: Brush) {
    @Composable
    operator fun LazyGridItemScope.invoke(index: Int) {
        Box(
            Modifier
                .fillMaxWidth()
                .height(210.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(brush),
        )
    }
}
