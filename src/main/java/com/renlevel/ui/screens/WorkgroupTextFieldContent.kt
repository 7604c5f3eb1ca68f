/*
 * Decoration for the workgroup field: shows a hint while the entered text is blank.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
internal fun WorkgroupTextFieldContent(
    textState: MutableState<String>,
    innerTextField: @Composable () -> Unit,
) {
    // Whitespace-only input also shows the hint, though the spaces stay in textState.
    if (textState.value.isBlank()) {
        Text(
            "Enter workgroup name here. If left blank we use default.",
            color = Color(0xFF96A0AE),
            fontSize = 14.sp
        )
    }
    // The editable text must still be drawn exactly once, after the hint.
    innerTextField()
}
