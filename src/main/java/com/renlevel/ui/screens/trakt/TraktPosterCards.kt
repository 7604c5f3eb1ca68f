/*
 * Provides the two tiles of a Trakt home row: a movie poster built on TvPosterCard and a plain
 * "see all" tile. Both are 152 by 216 dp, so the tile lines up with the posters.
 */
package com.renlevel.ui.screens.trakt

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Text
import com.renlevel.data.trakt.TraktMovie
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.components.resolveDisplayRatingLabel

/** One Trakt movie poster of a home row; onFocused runs each time it gains focus. */
@Composable
internal fun TraktPosterCard(movie: TraktMovie, modifier: Modifier, onFocused: () -> Unit, onClick: () -> Unit) {
    // Both ratings are passed as strings, null when absent, and resolveDisplayRatingLabel picks
    // the label. Only focus gains call onFocused; losses are ignored.
    TvPosterCard(
        title = movie.title,
        imageUrl = movie.posterUrl(),
        rating = resolveDisplayRatingLabel(null, movie.tmdbVoteAverage?.toString(), movie.rating?.toString()),
        modifier = modifier,
        width = 152.dp,
        height = 216.dp,
        showTitle = true,
        onClick = onClick,
        onFocusChanged = { focused -> if (focused) onFocused() },
    )
}

/** The "see all" tile at the end of a Trakt row, poster-sized. */
@Composable
internal fun TraktSeeAllCard(modifier: Modifier, label: String, onClick: () -> Unit) {
    // Focus is tracked here only to style the tile and is not reported to the caller.
    var focused by remember { mutableStateOf(false) }
    // onFocusChanged comes before clickable so it observes the clickable's focus. Focused gives a
    // 2 dp white border and a 0.16 alpha fill; unfocused gives 1 dp at 0.2 alpha with a 0.06 fill.
    Box(
        modifier = modifier
            .size(152.dp, 216.dp)
            .onFocusChanged { focused = it.isFocused }
            .border(if (focused) 2.dp else 1.dp, if (focused) Color.White else Color.White.copy(alpha = 0.2f), RoundedCornerShape(12.dp))
            .background(Color.White.copy(alpha = if (focused) 0.16f else 0.06f), RoundedCornerShape(12.dp))
            .clickable(onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // contentAlignment centres the label inside the poster-sized box.
        Text(label, color = Color.White)
    }
}
