/*
 * Draws a full-width section heading row made of a small rounded vertical bar followed by the
 * title in white. The bar's color follows the selected flag, and the row's side padding depends on
 * whether the device configuration reports a television UI mode.
 */
package com.renlevel.ui.components

import android.content.res.Configuration
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

/**
 * selected has no default and comes after the defaulted modifier, so callers that skip modifier
 * must pass selected by name.
 */
@Composable
fun HubSectionHeader(
    title: String,
    modifier: Modifier = Modifier,
    selected: Boolean
) {
    // The mask isolates the UI-mode type bits before the comparison, so night-mode or other flags
    // in uiMode do not affect the TV check.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                // Wider side padding on TV devices
                horizontal = if (LocalConfiguration.current.uiMode and Configuration.UI_MODE_TYPE_MASK ==
                    Configuration.UI_MODE_TYPE_TELEVISION
                ) 24.dp else 8.dp
            ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 4 by 16 dp box with a 999 dp corner radius gets fully rounded ends, since the radius
        // exceeds half of either side.
        Box(
            Modifier
                .width(4.dp)
                .height(16.dp)
                .background(
                    if (selected) Color(0xFF5CA9FF) else Color(0xFF4C5966),
                    RoundedCornerShape(999.dp)
                )
        )
        // Only size, weight and family are copied from the shared section label style; its other
        // attributes, and its color, are not applied here.
        Text(
            text = title,
            fontSize = AppTextStyles.sectionLabel.fontSize,
            fontWeight = AppTextStyles.sectionLabel.fontWeight,
            fontFamily = AppTextStyles.sectionLabel.fontFamily,
            color = Color.White
        )
    }
}
