/*
 * Fetches upcoming trailer entries from the API on the IO dispatcher and turns them into banner
 * items, keeping only entries that have a title, a trailer URL and at least one image. A lazy
 * sequence filters out incomplete entries, maps the rest, and stops once limit items are
 * collected, so later entries are never mapped. Any exception during the fetch or the mapping is
 * logged and gives an empty list.
 */
package com.renlevel.data.remote.repository

import android.util.Log
import com.renlevel.data.banners.BannerContentItem
import com.renlevel.data.remote.api.UpcomingTrailerItemDto
import com.renlevel.data.remote.api.UpcomingTrailersApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpcomingMoviesRepository(
    private val upcomingTrailersApi: UpcomingTrailersApi
) {
    suspend fun loadUpcomingEnglishMoviesWithTrailers(limit: Int = DEFAULT_LIMIT): List<BannerContentItem> =
        withContext(Dispatchers.IO) {
            runCatching {
                upcomingTrailersApi.getUpcomingTrailers().data.asSequence()
                    .filter { dto ->
                        !dto.title.isNullOrBlank() &&
                            !dto.trailerUrl.isNullOrBlank() &&
                            (!dto.backdropUrl.isNullOrBlank() || !dto.posterUrl.isNullOrBlank())
                    }
                    .mapNotNull { dto -> toBannerContentItem(dto) }
                    .take(limit)
                    .toList()
            }.getOrElse { error ->
                Log.w(TAG, "loadUpcomingEnglishMoviesWithTrailers failed: ${error.message}")
                emptyList()
            }
        }

    private fun toBannerContentItem(dto: UpcomingTrailerItemDto): BannerContentItem? {
        val title = dto.title?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val trailerUrl = dto.trailerUrl?.trim()?.takeIf { it.isNotBlank() } ?: return null
        val backdrop = dto.backdropUrl?.trim().orEmpty()
        val poster = dto.posterUrl?.trim().orEmpty()
        if (backdrop.isBlank() && poster.isBlank()) return null
        // A positive id is used as text; otherwise the title forms the key, so id 0 with title
        // "Dune" gives "upcoming_Dune".
        val id = dto.id.takeIf { it > 0 }?.toString() ?: "upcoming_$title"
        // Each image falls back to the other, so both URLs are non-blank. Categories [" Drama",
        // "Drama", "Sci-Fi", "War"] give "Drama • Sci-Fi", and no usable category gives a null
        // label.
        return BannerContentItem(
            id = id,
            title = title,
            overview = dto.overview.orEmpty(),
            backdropUrl = backdrop.ifBlank { poster },
            posterUrl = poster.ifBlank { backdrop },
            dateLabel = dto.earliestDigitalReleaseDate?.trim()?.takeIf { it.isNotBlank() },
            episodeLabel = dto.categories
                .map { it.trim() }
                .filter { it.isNotBlank() }
                .distinct()
                .take(2)
                .takeIf { it.isNotEmpty() }
                ?.joinToString(" • "),
            trailerYoutubeUrl = trailerUrl
        )
    }

    companion object {
        private const val TAG = "UpcomingMovies"
        private const val DEFAULT_LIMIT = 20
    }
}
