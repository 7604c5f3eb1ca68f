/*
 * Draws the season picker as a dimmed full-screen overlay holding a fixed-size card with a title
 * and a scrolling season list. The class only stores its constructor arguments and passes them on.
 * Key handling for the overlay goes to SeasonDropdownKeyHandler, and the list rows come from
 * SeasonItemsBuilder, which gets the seasons, selection, callback and per-season focus requesters.
 * Both receive the same expanded state and focus requester, so the overlay and the rows act on one
 * open flag and one focus target.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text
import app.seriesdetails.callbacks.SeasonItemsBuilder
import com.renlevel.data.model.SeriesSeasonDto

/**
 * Both seasons and sortedSeasons are passed unchanged to SeasonItemsBuilder, which decides how
 * each is used together with selectedIndex and seasonKeys.
 */
internal class SeasonDropdownContent(
    private val boxScope: BoxScope,
    private val focusRequester: FocusRequester,
    private val expandedState: MutableState<Boolean>,
    private val listState: LazyListState,
    private val seasons: List<SeriesSeasonDto>,
    private val selectedIndex: Int,
    private val sortedSeasons: List<SeriesSeasonDto>,
    private val onSeasonSelected: (Int) -> Unit,
    private val seasonKeys: List<FocusRequester>,
) {

    /**
     * Each recomposition builds a new SeasonDropdownKeyHandler and a new SeasonItemsBuilder from
     * the current fields.
     */
    @Composable
    internal fun Content() {
        // Full-screen dimmed overlay that intercepts key events for the dropdown
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color(0x66000000))
                .onPreviewKeyEvent(
                    SeasonDropdownKeyHandler(boxScope, expandedState, focusRequester)
                ),
            contentAlignment = Alignment.Center,
        ) {
            // The card is 416 dp wide with 14 dp corners; clip and border use the same shape so
            // the outline follows the clipped edge, and padding comes last so it sits inside the
            // border.
            Column(
                modifier = Modifier
                    .width(416.dp)
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFF1C242D))
                    .border(
                        width = 1.dp,
                        color = Color(0xFF4D5967),
                        shape = RoundedCornerShape(14.dp),
                    )
                    .padding(12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Text(
                    text = "Select Season",
                    color = Color.White,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                Spacer(modifier = Modifier.height(8.dp))
                // The fixed 288 dp height keeps the card the same size for any number of seasons;
                // extra rows scroll inside it through the shared listState.
                LazyColumn(
                    modifier = Modifier
                        .height(288.dp)
                        .fillMaxWidth(),
                    state = listState,
                    verticalArrangement = Arrangement.spacedBy(6.dp),
                    content = SeasonItemsBuilder(
                        seasons = seasons,
                        selectedIndex = selectedIndex,
                        sortedSeasons = sortedSeasons,
                        onSeasonSelected = onSeasonSelected,
                        focusRequester = focusRequester,
                        seasonKeys = seasonKeys,
                        expandedState = expandedState,
                    ),
                )
            }
        }
    }
}
