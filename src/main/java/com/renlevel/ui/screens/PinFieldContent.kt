package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/**
 * Decoration for the PIN text field; shows a hint while the field is empty.
 */
@Composable
internal fun PinFieldContent(
    pinValue: String,
    innerTextField: @Composable () -> Unit,
) {
    // The hint and the input share the start edge. The hint is drawn first and only while pinValue
    // is empty, so it never overlaps typed text.
    Box(contentAlignment = Alignment.CenterStart) {
        if (pinValue.isEmpty()) {
            Text(
                text = "PIN",
                color = Color.White.copy(alpha = 0.5f),
                fontSize = 16.sp,
            )
        }
        innerTextField()
    }
}
