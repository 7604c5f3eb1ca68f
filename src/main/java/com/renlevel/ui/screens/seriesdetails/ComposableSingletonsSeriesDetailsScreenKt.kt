/*
 * Holds a shared composable label that draws white, semibold "OK" text with fixed padding, for use
 * inside a Box scope.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

internal object ComposableSingletonsSeriesDetailsScreenKt {
    /**
     * Defined once as a property so every caller reuses the same lambda instance.
     */
    val okButtonLabel: @Composable BoxScope.() -> Unit = {
        Text(
            text = "OK",
            modifier = Modifier.padding(horizontal = 32.dp, vertical = 10.dp),
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
