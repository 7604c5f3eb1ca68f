/*
 * Makes a click action that prefetches the series details before navigating to its id.
 */
package com.renlevel.ui.screens.catchup

import com.renlevel.data.model.MovieDto
import com.renlevel.viewModels.SeriesDetailsViewModel

internal fun openSeries(
    movie: MovieDto,
    onOpen: (String) -> Unit,
): () -> Unit = {
    SeriesDetailsViewModel.prefetchSeries(movie)
    onOpen(movie.id)
}
