/*
 * Lays out the search field's decoration as a full-width row: a tinted search icon, then the text
 * area. When the query is blank, a one-line placeholder is drawn beneath the inner text field. The
 * hint flag chooses its wording.
 */
package com.renlevel.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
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

@Composable
fun SearchFieldContent(query: String, hintState: MutableState<Boolean>,
  innerTextField: @Composable () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically) {
        Image(painterResource(R.drawable.search), contentDescription = "Search",
            colorFilter = ColorFilter.tint(Color.White.copy(alpha = 0.9f)),
            modifier = Modifier.height(18.dp).width(18.dp))
        // The Box stacks its children, so the placeholder and the inner text field share the same
        // start-aligned spot. The field is drawn on top.
        Box(
            modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
            if (query.isBlank()) {
                // A true hint flag gives the longer "Search favourites" wording. Long text is cut
                // with an ellipsis on a single line.
                Text(if (hintState.value) "Search favourites" else "Search",
                    color = Color.White.copy(alpha = .75f), fontSize = 14.sp, overflow =
                        TextOverflow.Ellipsis, maxLines = 1)
            }
            innerTextField()
        }
    }
}
