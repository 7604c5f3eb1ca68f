/*
 * Decoration for the Trakt username field that shows a grey placeholder while the text is blank
 * and always draws the real input afterwards.
 */
package com.renlevel.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
internal fun TraktUsernameFieldContent(
    usernameState: MutableState<String>,
    innerTextField: @Composable () -> Unit,
) {
    // isBlank also treats whitespace-only text such as "  " as blank, so the placeholder stays.
    if (usernameState.value.isBlank()) {
        Text(
            text = "Enter trakt username",
            color = Color(0xFF96A0AE),
            fontSize = 16.sp,
        )
    }

    innerTextField()
}
