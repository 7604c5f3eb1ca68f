/*
 * Holds one banner entry in a shape shared by series, episodes and movies, and converts it into a
 * MovieDto whose other fields get fixed defaults.
 */
package com.renlevel.data.banners

import com.renlevel.data.model.MovieDto

data class BannerContentItem(
    val id: String,
    val title: String,
    val overview: String,
    val backdropUrl: String,
    val posterUrl: String,
    val dateLabel: String? = null,
    val episodeLabel: String? = null,
    val rating: Double? = null,
    val tmdbId: Int? = null,
    val trailerYoutubeUrl: String? = null
) {
    /**
     * Arguments are positional; dateLabel keeps its first four characters, so "2023-05-12" gives
     * "2023" and null gives "", and rating is passed twice as a string.
     */
    fun toMovieDto(): MovieDto = MovieDto(
        id,
        title,
        overview,
        dateLabel?.take(4) ?: "",
        trailerYoutubeUrl,
        null,
        null,
        posterUrl,
        backdropUrl,
        null,
        null,
        null,
        "",
        "",
        "0",
        "",
        rating?.toString() ?: "",
        null,
        null,
        rating?.toString(),
        tmdbId,
        overview,
        emptyList(),
        emptyList(),
        null,
        null,
        emptyList(),
        emptyList(),
        backdropUrl
    )
}
