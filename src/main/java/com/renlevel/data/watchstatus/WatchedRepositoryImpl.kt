/*
 * Answers and changes watched status for movies, series episodes and popular catchup episodes.
 * Lookups call WatchedApi and keep only entries flagged completed. Marking saves a
 * continue-watching item at progress 100 and completed, and unmarking removes it by id. Movie
 * lookups swallow any failure and fall back to the completed continue-watching list. Series and
 * catchup lookups throw IllegalStateException with the response error, else its message, else a
 * fixed text. Catchup episodes carry no numeric id, so they are matched by the key from
 * buildPopularCatchupWatchedKey.
 */
package com.renlevel.data.watchstatus

import com.renlevel.data.watchlist.ContinueWatchFile
import com.renlevel.data.watchlist.ContinueWatchItem
import com.renlevel.data.watchlist.ContinueWatchingRepository

/**
 * Joins the trimmed title and date with a pipe, and a null date gives an empty part, so (" Evening
 * News ", null) yields "Evening News|".
 */
internal fun buildPopularCatchupWatchedKey(
    episodeTitle: String,
    episodeDate: String?
): String {
    return "${episodeTitle.trim()}|${episodeDate?.trim().orEmpty()}"
}

class WatchedRepositoryImpl(
    private val api: WatchedApi,
    private val continueWatchingRepository: ContinueWatchingRepository
) : WatchedRepository {

    override suspend fun getWatchedMovieIds(userId: String, movieIds: Collection<String>): Set<String> {
        val trimmedUserId = userId.trim()
        // Blank ids are dropped and duplicates removed before chunking, so each id is requested at
        // most once.
        val distinctMovieIds = movieIds
            .mapNotNull { it.trim().takeIf(String::isNotBlank) }
            .distinct()
        if (trimmedUserId.isBlank() || distinctMovieIds.isEmpty()) return emptySet()
        return runCatching {
            // One API call per chunk of 500 ids, made in order; 1200 ids make three calls of 500,
            // 500 and 200.
            distinctMovieIds.chunked(500).flatMap { chunk ->
                val request = WatchedMovieBulkRequest(
                    userId = trimmedUserId,
                    movieIds = chunk.mapNotNull(String::toLongOrNull)
                )
                // Non-numeric ids are dropped by toLongOrNull, and a chunk left empty is skipped
                // without a call.
                if (request.movieIds.isEmpty()) return@flatMap emptyList<String>()
                val response = api.getWatchedMovieStatuses(request)
                // A failed response in any chunk throws, which discards the results of every chunk
                // and goes to the fallback below.
                if (!response.success) {
                    throw IllegalStateException(
                        response.error?.takeIf { it.isNotBlank() }
                            ?: response.message?.takeIf { it.isNotBlank() }
                            ?: "Failed to load watched movies"
                    )
                }
                // Only statuses flagged completed count, and their map keys are the returned ids.
                response.data?.statuses
                    ?.filterValues { status -> status.isCompleted }
                    ?.keys
                    .orEmpty()
            }.toSet()
        }.getOrElse {
            // Fall back to the completed entries of the continue-watching list
            val watchedIds = runCatching { continueWatchingRepository.getCompletedWatchlist(trimmedUserId) }
                .getOrDefault(emptyList())
                .map { it.movieId.toString() }
                .toSet()
            // The fallback result is limited to ids that were asked for, and it is empty if the
            // continue-watching lookup also fails.
            distinctMovieIds.filter { it in watchedIds }.toSet()
        }
    }

    override suspend fun getWatchedPopularCatchupEpisodeKeys(
        userId: String,
        channelName: String,
        programTitle: String
    ): Set<String> {
        val trimmedUserId = userId.trim()
        val trimmedChannelName = channelName.trim()
        val trimmedProgramTitle = programTitle.trim()
        // A blank user, channel or program returns empty without calling the API.
        if (trimmedUserId.isBlank() || trimmedChannelName.isBlank() || trimmedProgramTitle.isBlank()) {
            return emptySet()
        }
        val response = api.getWatchedPopularCatchupEpisodes(
            userId = trimmedUserId,
            channelName = trimmedChannelName,
            programTitle = trimmedProgramTitle
        )
        if (!response.success) {
            throw IllegalStateException(
                response.error?.takeIf { it.isNotBlank() }
                    ?: response.message?.takeIf { it.isNotBlank() }
                    ?: "Failed to load watched catchup episodes"
            )
        }
        // Completed entries with a missing or blank title are dropped, each other one becomes a
        // title|date key, and duplicate keys collapse in the set.
        return response.data?.episodes
            .orEmpty()
            .filter { it.isCompleted }
            .mapNotNull { status ->
                status.episodeTitle?.trim()?.takeIf { it.isNotBlank() }?.let { title ->
                    buildPopularCatchupWatchedKey(episodeTitle = title, episodeDate = status.episodeDate)
                }
            }
            .toSet()
    }

    override suspend fun getWatchedSeriesEpisodeIds(userId: String, seriesId: String): Set<Int> {
        // Unlike getWatchedMovieIds, failures here are not caught, so callers get both call
        // exceptions and the IllegalStateException below.
        if (userId.isBlank() || seriesId.isBlank()) return emptySet()
        val response = api.getWatchedSeriesEpisodes(
            userId = userId.trim(),
            seriesId = seriesId.trim()
        )
        if (!response.success) {
            throw IllegalStateException(
                response.error?.takeIf { it.isNotBlank() }
                    ?: response.message?.takeIf { it.isNotBlank() }
                    ?: "Failed to load watched episodes"
            )
        }
        return response.data?.episodes.orEmpty()
            .filter { episode -> episode.isCompleted }
            .map { episode -> episode.episodeId }
            .toSet()
    }

    override suspend fun markEpisodeWatched(
        username: String,
        seriesId: Long,
        seriesTitle: String,
        episodeId: Int,
        episodeTitle: String,
        posterUrl: String?
    ): Boolean {
        // The episode is stored with episodeId in the movieId field, kind series and one file
        // named after the episode id; seriesId is not stored in the item.
        val item = ContinueWatchItem(
            username = username,
            movieId = episodeId.toLong(),
            title = seriesTitle,
            posterUrl = posterUrl,
            progress = 100.0,
            isCompleted = true,
            files = listOf(ContinueWatchFile(name = episodeId.toString())),
            mediaKind = "series",
            episodeTitle = episodeTitle
        )
        // Any exception from save becomes false rather than reaching the caller.
        return runCatching { continueWatchingRepository.save(item) }.getOrDefault(false)
    }

    override suspend fun markMovieWatched(username: String, movieId: Long, title: String, posterUrl: String?): Boolean {
        // Movies are saved with no files and kind movie, at progress 100 and completed.
        val item = ContinueWatchItem(
            username = username,
            movieId = movieId,
            title = title,
            posterUrl = posterUrl,
            progress = 100.0,
            isCompleted = true,
            files = emptyList(),
            mediaKind = "movie"
        )
        return runCatching { continueWatchingRepository.save(item) }.getOrDefault(false)
    }

    override suspend fun unmarkEpisodeWatched(username: String, seriesId: Long, episodeId: Int): Boolean {
        // Removes by episodeId, the id markEpisodeWatched stored; true only when the call does not
        // throw and its result reports isSuccess.
        return runCatching { continueWatchingRepository.removeFromWatchlist(username, episodeId.toLong()) }
            .getOrNull()
            ?.isSuccess() == true
    }

    override suspend fun unmarkMovieWatched(username: String, movieId: Long): Boolean {
        // True only when removal does not throw and its result reports isSuccess.
        return runCatching { continueWatchingRepository.removeFromWatchlist(username, movieId) }
            .getOrNull()
            ?.isSuccess() == true
    }
}
