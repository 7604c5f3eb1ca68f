/*
 * Grid item shown when there are no results: a full-width box with 24 dp of padding above and
 * below that centres an 18 sp "No result found" label.
 */
package com.renlevel.ui.screens.actordetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * The object is a stateless singleton, so the same instance can be passed as item content whenever
 * the empty case is shown.
 */
internal object NoResultFoundItem : @Composable (LazyGridItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(0.dp, 24.dp, 0.dp, 24.dp),
            contentAlignment = Alignment.Center
        ) {
            // Color(Long) takes a packed ARGB value, so the number includes the alpha channel as
            // well as the colour.
            Text(
                text = "No result found",
                color = Color(4292929520L),
                fontSize = 18.sp
            )
        }
    }
}
