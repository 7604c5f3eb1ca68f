/*
 * Draws one recommendation poster card in a lazy list, chosen by its index in items. It picks an
 * image address, a rating label and a favorite marker for the card. Only the card whose index
 * equals focusedIndex gets the shared item focus requester. Focus changes are handed to a handler
 * built with lastFocusedIndex and the index, and key events go to a handler built around the row
 * requester.
 */
package com.renlevel.ui.screens.moviedetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.input.key.onPreviewKeyEvent
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.components.TvPosterCard
import com.renlevel.ui.components.resolveDisplayRatingLabel

class RecommendationItemRenderer(
    private val items: List<MovieDto>,
    private val favoriteIds: Set<Int>,
    private val itemFocusRequester: FocusRequester,
    private val rowFocusRequester: FocusRequester,
    private val onClick: (MovieDto) -> Unit,
    private val focusedIndex: MutableIntState,
    private val lastFocusedIndex: MutableIntState
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws.
        val item = items[index]
        // Each of thumbnail, cover and stills is passed through normalizeUrl, and the first
        // non-blank result is used. For example, a blank thumbnail and a set cover give the cover;
        // if all three are null or blank, posterUrl is empty.
        val posterUrl = listOf(item.thumbnail, item.cover, item.stills)
            .map(String?::normalizeUrl)
            .firstOrNull { !it.isNullOrBlank() }
            .orEmpty()

        // The handlers are remembered with keys index, rowFocusRequester and (onClick, item), so
        // they are rebuilt only when those keys change.
        TvPosterCard(
            title = item.title,
            posterUrl = posterUrl,
            ratingBadge = resolveDisplayRatingLabel(
                tmdbRating = item.tmdb_rating,
                imdbRating = item.imdb_rating,
                movieRating = item.rating
            ),
            showFavorite = favoriteIds.contains(item.id),
            modifier = (
                if (index == focusedIndex.intValue) {
                    Modifier.focusRequester(itemFocusRequester)
                } else {
                    Modifier
                }
            )
                .onFocusChanged(remember(index) { recommendationFocusHandler(lastFocusedIndex, index) })
                .onPreviewKeyEvent(remember(rowFocusRequester) { recommendationKeyHandler(rowFocusRequester) }),
            onClick = remember(onClick, item) { recommendationSelectHandler(item, onClick) },
            cardWidth = 140.dp,
            imageHeight = 210.dp,
            imageScale = ContentScale.Crop,
        )
    }
}
