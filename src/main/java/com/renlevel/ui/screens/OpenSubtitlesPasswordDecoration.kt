/*
 * Builds the decoration box for the password field from the field's text state and the underline
 * color state. The result is the lambda that BasicTextField calls with its inner text field. It
 * stacks an optional placeholder, the field, a 6 dp gap and a 2 dp full-width underline in a
 * column. Both states are read while composing, so editing the text or changing the color
 * recomposes the decoration.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

/** Decoration of the password field: placeholder while empty, the field itself and a colored underline. */
internal val OpenSubtitlesPasswordDecoration:
    (MutableState<String>, State<Color>) -> @Composable (@Composable () -> Unit) -> Unit =
    { values, activeColor ->
        { content ->
            Column(modifier = Modifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // isBlank means text made only of spaces still shows the placeholder. Because this
                // is a Column, the placeholder sits above the field rather than over it, so the
                // block gets taller while the text is blank.
                if (values.value.isBlank()) {
                    Text(
                        text = "Password",
                        color = Color(4288061614),
                        fontSize = 16.sp,
                    )
                }
                // The inner text field handed in by BasicTextField has to be called exactly once
                // here for the field to be shown and editable.
                content()
                Spacer(modifier = Modifier.height(6.dp))
                // Reading activeColor.value here ties the underline's color to the state.
                Box(modifier = Modifier.fillMaxWidth().height(2.dp).background(activeColor.value))
            }
        }
    }
