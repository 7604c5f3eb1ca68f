/*
 * Declares the catalogue operations: paged movie and series lists with optional filters, details
 * and season lookups, and poster lists. It also covers looking up and saving per-source metadata
 * for a movie.
 */
package com.renlevel.data.remote.repository

import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceMetadataRecordDto
import com.renlevel.data.model.MovieSourceMetadataSaveRequest
import com.renlevel.data.model.MovieSourceMetadataSourceDto
import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.data.model.SeriesSeasonContainerDto

interface MoviesRepository {
    suspend fun getTrending(): MoviesResponseDto

    /**
     * All filters default to null. Page and perPage have no defaults, unlike in
     * getLatestMoviesByLanguage.
     */
    suspend fun getMovies(
        page: Int,
        perPage: Int,
        year: Int? = null,
        language: Int? = null,
        category: Int? = null,
        title: String? = null,
        sort: String? = null
    ): MoviesResponseDto

    /**
     * Takes the same parameters and defaults as getMovies and returns the same response type.
     */
    suspend fun getSeries(
        page: Int,
        perPage: Int,
        year: Int? = null,
        language: Int? = null,
        category: Int? = null,
        title: String? = null,
        sort: String? = null
    ): MoviesResponseDto

    /** The newest additions in the app's language ("Just In"). */
    suspend fun getLatestMoviesByLanguage(page: Int = 1, perPage: Int = 20): MoviesResponseDto

    suspend fun getMovieDetails(id: String): MovieDto

    suspend fun getSeriesDetails(id: String): MovieDto

    /**
     * seasonNum defaults to null, so callers may leave out a season number.
     */
    suspend fun getSeriesSeasons(id: String, seasonNum: String? = null): SeriesSeasonContainerDto

    suspend fun getPosterList(): MoviesResponseDto

    suspend fun getPosterListShows(): MoviesResponseDto

    /**
     * Takes one movie id and a list of its sources, and returns a list of metadata records.
     */
    suspend fun lookupMovieSourceMetadata(
        movieId: String,
        sources: List<MovieSourceMetadataSourceDto>
    ): List<MovieSourceMetadataRecordDto>

    /**
     * The result is nullable, so callers must handle a save that returns no record.
     */
    suspend fun saveMovieSourceMetadata(request: MovieSourceMetadataSaveRequest): MovieSourceMetadataRecordDto?
}
