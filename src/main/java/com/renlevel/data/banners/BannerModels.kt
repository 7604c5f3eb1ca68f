/*
 * Maps the three latest-banner response item types onto BannerContentItem, turning TMDB image
 * paths into full URLs. Each mapper trims localId and title and returns null when either is
 * missing or blank. Image fields fall back between backdrop and poster, so a URL is empty only
 * when every source is missing.
 */
package com.renlevel.data.banners

private const val TMDB_IMAGE_BASE = "https://image.tmdb.org/t/p/w780"
private const val TMDB_POSTER_BASE = "https://image.tmdb.org/t/p/w500"

/**
 * Trims the path and returns null when it is blank; values starting with http pass unchanged,
 * others lose leading slashes and join the base, so "/abc.jpg" becomes the base plus "/abc.jpg".
 */
private fun String?.tmdbBackdrop(): String? = this?.trim()?.takeIf { it.isNotBlank() }?.let {
    if (it.startsWith("http")) it else "$TMDB_IMAGE_BASE/${it.trimStart('/')}"
}

private fun String?.tmdbPoster(): String? = this?.trim()?.takeIf { it.isNotBlank() }?.let {
    if (it.startsWith("http")) it else "$TMDB_POSTER_BASE/${it.trimStart('/')}"
}

fun LatestBannerSeriesItem.toBannerContentItem(): BannerContentItem? {
    val lid = localId?.trim()?.takeIf { it.isNotBlank() } ?: return null
    val t = title?.trim()?.takeIf { it.isNotBlank() } ?: return null
    return BannerContentItem(
        id = lid,
        title = t,
        overview = overview ?: "",
        backdropUrl = backdropPath.tmdbBackdrop() ?: posterPath.tmdbPoster() ?: "",
        posterUrl = posterPath.tmdbPoster() ?: backdropPath.tmdbBackdrop() ?: "",
        dateLabel = firstAirDate,
        rating = voteAverage,
        tmdbId = tmdbId
    )
}

fun LatestBannerMovieItem.toBannerContentItem(): BannerContentItem? {
    val lid = localId?.trim()?.takeIf { it.isNotBlank() } ?: return null
    val t = title?.trim()?.takeIf { it.isNotBlank() } ?: return null
    return BannerContentItem(
        id = lid,
        title = t,
        overview = overview ?: "",
        backdropUrl = backdropPath.tmdbBackdrop() ?: posterPath.tmdbPoster() ?: "",
        posterUrl = posterPath.tmdbPoster() ?: backdropPath.tmdbBackdrop() ?: "",
        dateLabel = releaseDate,
        rating = voteAverage,
        tmdbId = tmdbId
    )
}

fun LatestBannerEpisodeItem.toBannerContentItem(): BannerContentItem? {
    val lid = localId?.trim()?.takeIf { it.isNotBlank() } ?: return null
    val t = title?.trim()?.takeIf { it.isNotBlank() } ?: return null
    val ep = nextEpisode
    val s = ep?.seasonNumber?.let { "S$it" }
    val e = ep?.episodeNumber?.let { "E$it" }
    // Season 2, episode 5 named "Pilot" yields "S2 E5 • Pilot"; with only a name the label is
    // "Pilot", and with neither it is null.
    val code = listOfNotNull(s, e).joinToString(" ").ifBlank { null }
    val epTitle = ep?.name?.takeIf { it.isNotBlank() }
    val label = listOfNotNull(code, epTitle).joinToString(" • ").ifBlank { null }
    return BannerContentItem(
        id = lid,
        title = t,
        overview = ep?.overview?.ifBlank { null } ?: "",
        backdropUrl = ep?.stillPath.tmdbBackdrop()
            ?: backdropPath.tmdbBackdrop()
            ?: posterPath.tmdbPoster()
            ?: "",
        posterUrl = posterPath.tmdbPoster() ?: backdropPath.tmdbBackdrop() ?: "",
        dateLabel = ep?.airDate,
        episodeLabel = label,
        rating = rating,
        tmdbId = tmdbId
    )
}
