/*
 * Shows the in-progress connection state: a spinner beside a status line, then the security
 * feature list with each row marked done or pending. activeCount decides how many leading rows
 * count as completed, so raising it step by step advances the list. There is no wrapping layout
 * here, so how these pieces stack depends on the caller.
 */
package com.renlevel.ui.screens.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.theme.AppTextStyles

@Composable
internal fun ConnectingContent(activeCount: Int) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        SpinnerDot()

        Spacer(Modifier.width(10.dp))

        Text(
            text = "Attempting to connect to private host proxy...",
            color = Color(0xFFCFD8DC),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = AppTextStyles.body.fontFamily,
        )
    }

    Spacer(Modifier.height(20.dp))

    Column(
        verticalArrangement = Arrangement.spacedBy(10.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // The check is index < activeCount. With activeCount 2, rows 0 and 1 are completed and the
        // rest are pending. A value of 0 or less marks none, and a value at or above the list size
        // marks all.
        SecurityFeatures.forEachIndexed { index, feature ->
            SecurityStepRow(
                label = feature,
                completed = index < activeCount,
            )
        }
    }
}
