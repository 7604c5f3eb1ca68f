/*
 * Draws a placeholder grid tile: a 180 by 100 dp box filled with the given brush, with 16 dp
 * rounded corners. Scope and index are ignored, so every slot looks the same.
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

class ShimmerChannelItem(
private val brush: Brush,
): @Composable (LazyGridItemScope, Int) -> Unit {
    @Composable
    override fun invoke(
        scope: LazyGridItemScope,
        index: Int
    ) {
         // The height is 100 dp, while the real channel card is 140 dp, so replacing placeholders
         // with cards changes the row height.
         Box(
             modifier = Modifier
                 .width(180.dp)
                 .height(100.dp)
                 .background(
                     brush,
                     RoundedCornerShape(16.dp)
                 )
         )

    }

}
