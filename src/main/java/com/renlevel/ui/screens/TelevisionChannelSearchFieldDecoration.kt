/*
 * Draws the decoration around a search text field: a tinted search icon, then a box that stacks a
 * placeholder hint beneath the real text field. The hint is drawn only while the query is blank.
 * The instance captures the query and hint when it is built, and invoke takes the inner text field
 * composable to place inside the box.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import com.renlevel.R

private class TelevisionChannelSearchFieldDecoration(
    private val query: String,
    private val hint: String,
    private val subtitle: String,
    private val focusState: MutableState<Boolean>
) {
    /**
     * An operator invoke lets an instance be called like a lambda that receives innerTextField.
     */
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon has a fixed 18.dp size and is tinted white at 90% alpha, slightly brighter
            // than the 75% hint text.
            Image(
                painter = painterResource(R.drawable.search),
                contentDescription = "Search",
                modifier = Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.9f))
            )
            // Inside the Row, fillMaxWidth takes the width left over after the icon and the 8.dp
            // gap.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                // isBlank also covers a query made only of spaces, so the hint stays visible
                // behind whitespace.
                if (query.isBlank()) {
                    Text(
                        text = hint,
                        color = Color.White.copy(alpha = 0.75f),
                        fontSize = 16.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
                // It is drawn after the hint, so in the Box it sits on top of it at the same start
                // alignment.
                innerTextField()
            }
        }
    }
}
