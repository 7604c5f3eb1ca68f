/*
 * Text-field decoration that shows the placeholder only while the value is blank, and always emits
 * the inner text field after it.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

private class PinInputDecoration(private val value: String, private val placeholder: String) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        // The check uses isBlank, so input made only of whitespace still shows the placeholder.
        if (value.isBlank()) {
            Text(
                text = placeholder,
                color = Color(0xFF96A0AE),
                fontSize = 16.sp,
            )
        }
        innerTextField()
    }
}
