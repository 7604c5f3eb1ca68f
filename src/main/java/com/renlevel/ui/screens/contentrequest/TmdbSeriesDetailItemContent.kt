/*
 * Renders a TV series' detail block: title, clipped overview, genres, an info row and a short cast
 * line. It reads the always-present tvItem and the nullable tvDetail, which alone supplies genres,
 * season and episode counts and cast. Air date and rating prefer tvDetail and fall back to tvItem.
 * Content extends LazyItemScope, so it can only be called inside a lazy list item.
 */
package com.renlevel.ui.screens.contentrequest

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

import com.renlevel.data.contentrequest.TmdbTvDetailItem
import com.renlevel.data.contentrequest.TmdbTvItem

/**
 * With tvDetail null, only the title, overview, air date and rating can appear.
 */
class TmdbSeriesDetailItemContent(
    private val tvItem: TmdbTvItem,
    private val tvDetail: TmdbTvDetailItem?
) {

    @Composable
    fun LazyItemScope.Content() {
        Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 28.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null name still renders an empty Text followed by the 6dp spacer.
            Text(tvItem.name ?: "", color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(6.dp))
            // The spacer sits inside the check so a blank overview leaves no gap.
            if (!tvItem.overview.isNullOrBlank()) {
                Text(tvItem.overview, color = Color(0xFF9DAEC2), fontSize = 13.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(10.dp))
            }
            tvDetail?.genres?.let { genres ->
                if (genres.isNotEmpty()) {
                    // Drama and Crime give "Genres: Drama, Crime".
                    Text("Genres: ${genres.joinToString(", ") { it.name }}", color = Color(0xFF6A90B8), fontSize = 12.sp)
                    Spacer(Modifier.height(4.dp))
                }
            }
            // Info row
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                // Each info item is dropped when its value is missing; air date is also dropped
                // when blank, and rating unless above zero, with 8.46 shown as "Rating: 8.5".
                tvDetail?.numberOfSeasons?.let { Text("Seasons: $it", color = Color(0xFFB6C2CF), fontSize = 12.sp) }
                tvDetail?.numberOfEpisodes?.let { Text("Episodes: $it", color = Color(0xFFB6C2CF), fontSize = 12.sp) }
                (tvDetail?.firstAirDate ?: tvItem.firstAirDate ?: "").takeIf { it.isNotBlank() }?.let { Text("Air Date: $it", color = Color(0xFFB6C2CF), fontSize = 12.sp) }
                (tvDetail?.voteAverage ?: tvItem.voteAverage).takeIf { it > 0 }?.let { Text("Rating: %.1f".format(it), color = Color(0xFFB6C2CF), fontSize = 12.sp) }
            }

            // Cast preview
            tvDetail?.cast?.let { castList ->
                if (castList.isNotEmpty()) {
                    Spacer(Modifier.height(6.dp))
                    // With ten cast members only the first six are named, and the line is clipped
                    // at two lines.
                    val castPreview = castList.take(6)
                    Text("Cast: ${castPreview.joinToString(", ") { it.name }}", color = Color(0xFF6A90B8), fontSize = 12.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
                }
            }

            Spacer(Modifier.height(16.dp))
        }
    }
}
