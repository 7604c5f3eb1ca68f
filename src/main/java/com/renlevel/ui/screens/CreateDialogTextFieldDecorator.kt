/*
 * Draws the text field's placeholder under the editable content, depending only on the text passed
 * in at construction.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.tv.material3.Text

/**
 * The dialog builds a new instance on every decoration pass with the current name, so the blank
 * check follows each keystroke.
 */
internal class CreateDialogTextFieldDecorator(
    private val text: String
) {
    @Composable
    operator fun invoke(inner: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.CenterStart) {
            // Placeholder shown only while the field is empty
            if (text.isBlank()) Text("Enter category name", color = Color(0xFF7F8B99))
            // inner is placed after the placeholder in the Box, so the typed text and cursor draw
            // on top of it.
            inner()
        }
    }
}
