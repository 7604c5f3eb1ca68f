/*
 * Applies a loaded series to the preview's state holders and caches the result per filter. Calling
 * it with a series and a season number switches the screen to content and fills the title,
 * description, poster and logo states. It then records a snapshot under the current filter's
 * category id, reading the values it has just written.
 */
package com.renlevel.ui.screens.series

import androidx.compose.runtime.MutableState
import com.renlevel.data.model.MovieDto
import com.renlevel.ui.util.ImageUrl

class SeriesPreviewUpdater(
    val screenState: MutableState<String>,
    val hasLoaded: MutableState<Boolean>,
    val seasonNumber: MutableState<Int>,
    val seriesId: MutableState<String?>,
    val title: MutableState<String>,
    val description: MutableState<String>,
    val posterUrl: MutableState<String?>,
    val titleLogoUrl: MutableState<String?>,
    val filterState: MutableState<SeriesFilter>,
) : (MovieDto, Int) -> Unit {
    override fun invoke(dto: MovieDto, number: Int) {
        screenState.value = "Content"
        hasLoaded.value = true
        seasonNumber.value = number
        seriesId.value = dto.id
        title.value = dto.title
        // A blank plot, such as "  ", is shown as "Series".
        description.value = dto.plot.ifBlank { "Series" }
        // Candidates are tried in the order cover, stills, thumbnail.
        posterUrl.value = ImageUrl.firstValidCandidate(listOf(dto.cover, dto.stills, dto.thumbnail))
        titleLogoUrl.value = dto.title_logo
        // Remember the preview per filter so the hub can restore it later.
        SeriesHubPreviewStore.previewCache[filterState.value.categoryId] =
            SeriesPreviewSnapshot(
                title = title.value,
                description = description.value,
                imageUrl = posterUrl.value,
                titleLogoUrl = titleLogoUrl.value,
                focusIndex = seasonNumber.value,
                focusId = seriesId.value,
            )
    }
}
