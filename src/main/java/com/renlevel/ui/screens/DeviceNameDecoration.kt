package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** Decoration for the device name field: shows a placeholder while the name is blank. */
@Composable
fun DeviceNameDecoration(
        nameState: MutableState<String>,
        innerTextField: @Composable () -> Unit
) {
    // isBlank, so a name of only spaces still shows the placeholder.
    if (nameState.value.isBlank()) {
        Text(
                "Enter device name",
                color = Color(0xFF96A0AE),
                fontSize = 16.sp
        )
    }
    // Always drawn, even while the placeholder shows, so the field stays editable.
    innerTextField()
}
