/*
 * Describes one season of a series and the episodes it contains.
 */
package com.renlevel.data.model

/**
 * episode_data defaults to an empty list when none is passed.
 */
data class SeriesSeasonDto(
    val season_id: Int,
    val season_title: String,
    val season_release_date: String?,
    val season_poster: String?,
    val season_overview: String?,
    val season_number: Int,
    val episode_data: List<SeriesEpisodeDto> = emptyList()
)
