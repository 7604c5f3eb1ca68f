/*
 * One series episode; plot, poster, release date and download URL may be null.
 */
package com.renlevel.data.model

data class SeriesEpisodeDto(
    val episode_id: Int,
    val title: String,
    val plot: String?,
    val poster: String?,
    val release_date: String?,
    val episode_number: Int,
    val download_url: String?
)
