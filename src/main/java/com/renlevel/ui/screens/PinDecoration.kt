package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** PIN text-field decoration with an "Enter PIN" placeholder while the PIN is blank. */
@Composable
private fun PinDecoration(pin: String, innerTextField: @Composable () -> Unit) {
    // isBlank means whitespace-only input still shows the placeholder; the field itself is always
    // drawn.
    if (pin.isBlank()) Text("Enter PIN", color = Color(0xFF7F8B99), fontSize = 14.sp)
    innerTextField()
}
