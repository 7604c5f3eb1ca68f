/*
 * Renders the header row of a lazy list, using whatever ImageUrl.firstValid picks from cover,
 * stills and thumbnail as the backdrop, or an empty string.
 */
package com.renlevel.ui.screens.seriesdetails

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.util.ImageUrl

@Composable
internal fun LazyItemScope.SeriesHeaderItem(movie: MovieDto) {
    val backdrop = ImageUrl.firstValid(listOf(movie.cover, movie.stills, movie.thumbnail))
    SeriesHeader(backdrop ?: "", movie.title, movie.title_logo, movie.plot)
}
