/*
 * Lays out the inside of a search text field: a tinted search icon, then a box where a hint sits
 * under the editable text while the query is blank. The caller supplies the editable text as
 * innerTextField, and it is drawn last in that box. query is fixed for this instance, while
 * showMoviesHint is shared state read during composition, so changing it switches the hint
 * wording.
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

private class SearchFieldDecoration(
    private val query: String,
    private val showMoviesHint: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(
        innerTextField: @Composable () -> Unit
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Fixed at 18dp and tinted white at 90% alpha, so the drawable's own colours are
            // replaced by the tint.
            Image(
                painter = painterResource(id = R.drawable.search),
                contentDescription = "Search",
                modifier = Modifier.size(18.dp),
                colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.9f))
            )
            // fillMaxWidth inside the Row takes whatever width remains after the icon and the 8dp
            // spacing.
            Box(
                modifier = Modifier.fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                // isBlank also treats whitespace-only text as empty, so a query of two spaces
                // still shows the hint.
                if (query.isBlank()) {
                    // Reading showMoviesHint.value here subscribes this composition to it, so
                    // flipping the state recomposes with "Search movies" or "Search".
                    Text(
                        text = if (showMoviesHint.value) "Search movies" else "Search",
                        color = Color.White.copy(alpha = 0.75f),
                        fontSize = 14.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false
                    )
                }
                // Placed after the hint in the same Box, the editable text draws over it from the
                // start edge.
                innerTextField()
            }
        }
    }
}
