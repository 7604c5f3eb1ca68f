package com.renlevel.data.remote.repository

import com.renlevel.data.model.MovieDto
import com.renlevel.data.remote.api.TmdbApi
import java.util.concurrent.ConcurrentHashMap

/** Fills in tmdb_rating for movies that lack one, from TMDB, caching each movie's answer. */
class TmdbRatingEnricher(
    private val tmdbApi: TmdbApi,
) {
    private companion object {
        const val AUTH_HEADER = "Bearer YOUR_TMDB_API_READ_ACCESS_TOKEN"
    }

    // Movie id to rating text; "" marks a movie TMDB has no rating for.
    private val cache = ConcurrentHashMap<String, String>()

    /** Returns the same list instance when no movie changed. */
    suspend fun enrichMovies(movies: List<MovieDto>): List<MovieDto> {
        var changed = false
        val enriched = movies.map { movie ->
            if (!movie.tmdb_rating.isNullOrBlank()) return@map movie
            val rating = cache[movie.id] ?: lookUpRating(movie)?.also { cache[movie.id] = it } ?: return@map movie
            if (rating.isBlank()) movie else movie.copy(tmdb_rating = rating).also { changed = true }
        }
        return if (changed) enriched else movies
    }

    fun clearCacheForMovies(movies: List<MovieDto>) {
        movies.forEach { cache.remove(it.id) }
    }

    // Null when TMDB could not be reached, so the movie is tried again next time.
    private suspend fun lookUpRating(movie: MovieDto): String? = runCatching {
        val vote = movie.tmdb_id?.takeIf { it > 0 }
            ?.let { tmdbApi.getMovieDetails(movieId = it, authHeader = AUTH_HEADER).voteAverage }
            ?: tmdbApi.searchMovie(query = movie.title, year = movie.year.takeIf { it.isNotBlank() }, authHeader = AUTH_HEADER)
                .results.firstOrNull()?.voteAverage
        vote?.takeIf { it > 0.0 }?.let { String.format(java.util.Locale.US, "%.1f", it) }.orEmpty()
    }.getOrNull()
}
