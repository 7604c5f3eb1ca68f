/*
 * Draws the decoration for a search text field: a tinted search icon, then a box that holds the
 * text field with a placeholder laid under it. The placeholder appears only while query is blank.
 * It reads hint when focused is true and "Search" otherwise, and because focused.value is read
 * during composition, a change to it recomposes the label.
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

private class SearchFieldPlaceholder(
    private val query: String,
    private val hint: String,
    private val focused: MutableState<Boolean>
) : @Composable (@Composable () -> Unit) -> Unit {
    @Composable
    override fun invoke(innerTextField: @Composable () -> Unit) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 18 dp icon is tinted white at 0.9 alpha, a little more opaque than the 0.75
            // placeholder text.
            Image(
                painter = painterResource(id = R.drawable.search),
                contentDescription = "Search",
                modifier = Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.9f))
            )
            // The placeholder and innerTextField share one start-aligned box, so the placeholder
            // sits where typed text begins.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                // A query of only spaces still counts as blank, so the placeholder stays visible
                // behind those spaces.
                if (query.isBlank()) {
                    Text(
                        text = if (focused.value) hint else "Search",
                        color = Color.White.copy(alpha = 0.75f),
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
                // Composed after the placeholder, the text field draws on top of it, and it is
                // composed whether or not the placeholder shows.
                innerTextField()
            }
        }
    }
}
