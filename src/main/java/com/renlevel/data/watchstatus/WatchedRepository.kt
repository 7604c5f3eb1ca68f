package com.renlevel.data.watchstatus

/**
 * Writes take a username while lookups take a userId. IDs are Long or Int when writing but String
 * when looking up, so callers convert between them. Lookups return sets, so an empty set means
 * none of the given items is watched. Both parts of a catchup key are trimmed before matching.
 */
interface WatchedRepository {
    /**
     * Mark a movie as watched
     * @param username The current username
     * @param movieId The movie ID
     * @param title Movie title
     * @param posterUrl Optional poster URL
     * @return true if successful
     */
    suspend fun markMovieWatched(
        username: String,
        movieId: Long,
        title: String,
        posterUrl: String?
    ): Boolean

    /**
     * Remove movie from watched list
     * @param username The current username
     * @param movieId The movie ID
     * @return true if successful
     */
    suspend fun unmarkMovieWatched(
        username: String,
        movieId: Long
    ): Boolean

    /**
     * Get watched movie IDs for a batch of movie IDs
     * @param userId The current user ID
     * @param movieIds Movie IDs to check
     * @return Set of watched movie IDs
     */
    suspend fun getWatchedMovieIds(
        userId: String,
        movieIds: Collection<String>
    ): Set<String>

    /**
     * Mark a series episode as watched
     * @param username The current username
     * @param seriesId The series ID
     * @param seriesTitle Series title
     * @param episodeId The episode ID
     * @param episodeTitle Episode title
     * @param posterUrl Optional poster URL
     * @return true if successful
     */
    suspend fun markEpisodeWatched(
        username: String,
        seriesId: Long,
        seriesTitle: String,
        episodeId: Int,
        episodeTitle: String,
        posterUrl: String?
    ): Boolean

    /**
     * Remove series episode from watched list
     * @param username The current username
     * @param seriesId The series ID
     * @param episodeId The episode ID
     * @return true if successful
     */
    suspend fun unmarkEpisodeWatched(
        username: String,
        seriesId: Long,
        episodeId: Int
    ): Boolean

    /**
     * Get watched series episode IDs for a specific series
     * @param userId The current user ID
     * @param seriesId The series ID
     * @return Set of watched episode IDs
     */
    suspend fun getWatchedSeriesEpisodeIds(
        userId: String,
        seriesId: String
    ): Set<Int>

    /**
     * Get watched popular catchup episode keys for a channel/program combination
     * @param userId The current user ID
     * @param channelName The channel name
     * @param programTitle The program title
     * @return Set of watched episode keys (format: "episodeTitle|episodeDate")
     */
    suspend fun getWatchedPopularCatchupEpisodeKeys(
        userId: String,
        channelName: String,
        programTitle: String
    ): Set<String>
}
