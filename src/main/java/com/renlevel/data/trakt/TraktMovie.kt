package com.renlevel.data.trakt

/** A trakt.tv movie with optional TMDB metadata. */
data class TraktMovie(
    val title: String = "",
    val year: Int? = null,
    val overview: String? = null,
    val tagline: String? = null,
    val runtime: Int? = null,
    val rating: Double? = null,
    val tmdbVoteAverage: Double? = null,
    val tmdbPosterPath: String? = null,    // TMDB poster path (e.g. "/abc123.jpg")
    val genres: List<String>? = null,
    val ids: TraktIds = TraktIds()
) {
    /** Poster URL — prefers the TMDB CDN, falls back to a poster by TMDB id, else empty. */
    fun posterUrl(): String = when {
        // The path is appended as-is, so "/abc123.jpg" gives ".../w500/abc123.jpg". A blank path
        // falls back to the id, and a null, zero or negative id gives "".
        !tmdbPosterPath.isNullOrBlank() -> "https://image.tmdb.org/t/p/w500$tmdbPosterPath"
        else -> ids.tmdb?.takeIf { it > 0 }?.let { "https://yamsonline.com/imdb/posters/${it}movie.jpg" }
            ?: ""
    }
}
