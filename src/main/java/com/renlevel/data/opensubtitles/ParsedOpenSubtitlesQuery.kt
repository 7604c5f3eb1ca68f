/*
 * Holds a parsed title with optional year, season and episode; either number marks a series.
 */
package com.renlevel.data.opensubtitles

data class ParsedOpenSubtitlesQuery(
    val originalTitle: String,
    val queryTitle: String,
    val year: Int?,
    val seasonNumber: Int?,
    val episodeNumber: Int?
) {
    val isSeries: Boolean
        get() = seasonNumber != null || episodeNumber != null
}
