/*
 * Helpers for the movie details screen: they turn a source list into play URLs, original source
 * records and a selected index, all from the same subtitle-free list, and they tidy genre labels
 * and image URLs.
 */
package com.renlevel.ui.screens.moviedetails

import com.renlevel.data.model.MovieSourceMetadataSourceDto
import com.renlevel.data.model.MovieSourceUi
import com.renlevel.ui.util.ImageUrl
import com.renlevel.viewModels.SearchViewModel

internal fun buildPlayUrls(
    movieId: String,
    username: String,
    sources: List<MovieSourceUi>,
    password: String
): List<String> {
    // Gives one URL per non-subtitle source in list order, so the URL at index i matches the index
    // returned by indexOfSelectedSource.
    return filterOutSubtitles(sources).map { source ->
        PlayUrlBuilder.buildPlayUrl(
            movieId = movieId,
            name = source.playbackName,
            username = username,
            password = password
        )
    }
}

internal fun extractOriginalSources(sources: List<MovieSourceUi>): List<MovieSourceMetadataSourceDto> {
    // Sources whose originalSource is null are skipped, so this list can be shorter than the one
    // from buildPlayUrls.
    return filterOutSubtitles(sources).mapNotNull { it.originalSource }
}

internal fun filterOutSubtitles(sources: List<MovieSourceUi>): List<MovieSourceUi> {
    val subtitleExtensions = listOf(".srt", ".ass", ".ssa", ".vtt", ".sub", ".idx", ".txt")
    return sources.filterNot { source ->
        val lowerName = source.playbackName.lowercase()
        // The suffix check ignores case, so "Movie.SRT" is dropped and "movie.mkv" is kept.
        subtitleExtensions.any { ext -> lowerName.endsWith(ext) }
    }
}

// Maps genre ids to their names; unknown purely numeric ids are dropped.
internal fun normalizeGenres(categories: List<String>): List<String> {
    return categories.mapNotNull { raw ->
        val trimmed = raw.trim()
        if (trimmed.isBlank()) return@mapNotNull null
        // A known id such as "28" becomes its name, an unknown "99" is dropped, and "Drama" is
        // kept; distinct then merges an id and a name that map to the same genre.
        genreNamesById[trimmed] ?: trimmed.takeIf { !it.all(Char::isDigit) }
    }.distinct()
}

/**
 * Built once, keyed by the id as a string so it matches the trimmed input.
 */
private val genreNamesById: Map<String, String> =
    SearchViewModel.GENRES.associate { it.id.toString() to it.name }

internal fun getImageUrlOrEmpty(url: String?): String {
    return ImageUrl.normalizeUrl(url) ?: ""
}

internal fun indexOfSelectedSource(sources: List<MovieSourceUi>, selected: MovieSourceUi): Int {
    val filtered = filterOutSubtitles(sources)
    if (filtered.isEmpty()) return 0
    // Matches on number, not on equality; a missing match falls back to 0, the first playable
    // source.
    val index = filtered.indexOfFirst { it.number == selected.number }
    return if (index >= 0) index else 0
}

/** Full URL of a cast member's picture: blank gives null, an http URL stays, a path goes under the media host. */
internal fun castProfileImageUrl(img: String?): String? = when {
    img.isNullOrBlank() -> null
    // Any value starting with "http", including "https", is returned unchanged and unescaped.
    img.startsWith("http") -> img
    else -> "https://media.example/$img".replace(" ", "%20")
}
