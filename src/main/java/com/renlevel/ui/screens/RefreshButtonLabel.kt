/*
 * Builds the refresh button's row content from one refreshing flag fixed at construction, so a
 * changed flag needs a new instance.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

internal class RefreshButtonLabel(private val refreshing: Boolean) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(scope: RowScope) {
        // apply exposes the RowScope receiver to the children drawn here.
        scope.apply {
            // While refreshing, a small spinner precedes the label.
            if (refreshing) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(14.dp)
                        .testTag("premium-sports-loading"),
                    color = Color.White,
                    strokeWidth = 2.dp,
                )
                // The 7dp gap exists only while refreshing, so the idle label has no leading
                // space.
                Spacer(Modifier.width(7.dp))
            }
            // The text is drawn in both states. It switches to the ellipsis form exactly when the
            // spinner shows.
            Text(if (refreshing) "Refreshing…" else "Refresh", fontSize = 12.sp)
        }
    }
}
