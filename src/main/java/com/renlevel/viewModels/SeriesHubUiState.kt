/*
 * Holds the series hub screen state: hero items, two banner lists, nine titled genre rows that
 * each keep their own paging state, an error message and the IDs of watched series.
 */
package com.renlevel.viewModels

import com.renlevel.data.banners.BannerContentItem
import com.renlevel.data.model.MovieDto

/**
 * isLoading defaults to true, so a fresh state shows the screen as loading until it is cleared;
 * each row starts empty with only its title set.
 */
data class SeriesHubUiState(
        val isLoading: Boolean = true,
        val heroItems: List<MovieDto> = emptyList(),
        val justIn: List<BannerContentItem> = emptyList(),
        val airingNext: List<BannerContentItem> = emptyList(),
        val indianSeries: SeriesRowState = SeriesRowState("Indian Series"),
        val mostPopular: SeriesRowState = SeriesRowState("Most Popular"),
        val action: SeriesRowState = SeriesRowState("Action"),
        val kidsCove: SeriesRowState = SeriesRowState("Kids' Cove"),
        val documentary: SeriesRowState = SeriesRowState("Documentary"),
    val comedy: SeriesRowState = SeriesRowState("Comedy"),
    val crime: SeriesRowState = SeriesRowState("Crime"),
    val fantasy: SeriesRowState = SeriesRowState("Fantasy"),
    val horror: SeriesRowState = SeriesRowState("Horror"),
        val errorMessage: String? = null,
    val watchedSeriesIds: Set<Long> = emptySet(),
)
