/*
 * Holds one series record with its descriptive fields and its seasons, each season carrying its
 * own episodes.
 */
package com.renlevel.data.model

/**
 * Only id and title are non-null; series_seasons defaults to an empty list when the constructor
 * gets none.
 */
data class SeriesSeasonContainerDto(
    val id: Int,
    val title: String,
    val plot: String?,
    val year: Int?,
    val trailer: String?,
    val thumbnail: String?,
    val cover: String?,
    val viewed: Int?,
    val length: String?,
    val categories: String?,
    val cast: String?,
    val cast_img: String?,
    val director: String?,
    val series_seasons: List<SeriesSeasonDto> = emptyList()
)
