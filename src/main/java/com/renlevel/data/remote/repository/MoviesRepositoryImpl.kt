/*
 * Implements MoviesRepository by turning each request into a MoviesApi call, filling in the
 * signed-in username and, for the trending and latest lists, the saved language read once from
 * AppPrefs flows. Listing calls return the API response as is, and detail calls keep only the
 * first data item. Poster-list calls instead wrap raw poster items into a single-page
 * MoviesResponseDto, mapping each one through toHeroMovieDto. Source-metadata lookups and saves
 * try the primary endpoint and retry once on the legacy one. Every network call needs stored
 * credentials, and without them an IllegalStateException is thrown before any request is sent.
 */
package com.renlevel.data.remote.repository

import com.renlevel.data.model.MovieDto
import com.renlevel.data.model.MovieSourceMetadataLookupRequest
import com.renlevel.data.model.MovieSourceMetadataRecordDto
import com.renlevel.data.model.MovieSourceMetadataSaveRequest
import com.renlevel.data.model.MovieSourceMetadataSourceDto
import com.renlevel.data.model.MoviesResponseDto
import com.renlevel.data.model.PaginationDto
import com.renlevel.data.model.PosterListItemDto
import com.renlevel.data.model.SeriesSeasonContainerDto
import com.renlevel.data.model.castMembersFromLegacy
import com.renlevel.data.prefs.AppPrefs
import com.renlevel.data.remote.api.MoviesApi
import kotlinx.coroutines.flow.first

class MoviesRepositoryImpl(
    private val apiService: MoviesApi,
    private val appPrefs: AppPrefs
) : MoviesRepository {

    /**
     * Takes only the current value of the credentials flow via first(). checkNotNull throws
     * IllegalStateException with this message when no credentials are stored or the username is
     * null.
     */
    private suspend fun requireUsername(): String {
        return checkNotNull(appPrefs.authCredentialsFlow.first()?.username) {
            "Authentication is required before loading content."
        }
    }

    /**
     * Fixed home-screen query: the first page of 14 items for a fixed year and no category, in the
     * stored language. The language is read before the username is checked. toInt throws
     * NumberFormatException if apiValue is not numeric. title and digest are not passed, so they
     * take the defaults MoviesApi declares.
     */
    override suspend fun getTrending(): MoviesResponseDto {
        val language = appPrefs.languageFlow.first().apiValue.toInt()
        return apiService.getMovies(
            user = requireUsername(),
            page = 1,
            perPage = 14,
            year = 2025,
            language = language,
            category = null,
            sort = "added%2CDESC",
            castFormat = "new"
        )
    }

    /**
     * Forwards every filter unchanged, nulls included. Only castFormat and digest are fixed here.
     */
    override suspend fun getMovies(
        page: Int,
        perPage: Int,
        year: Int?,
        language: Int?,
        category: Int?,
        title: String?,
        sort: String?
    ): MoviesResponseDto {
        return apiService.getMovies(
            user = requireUsername(),
            page = page,
            perPage = perPage,
            year = year,
            language = language,
            category = category,
            title = title,
            sort = sort,
            castFormat = "new",
            digest = "1@121#2"
        )
    }

    /**
     * Delegates to getMovies with the stored language as the only filter and the same sort as
     * getTrending. toIntOrNull turns a non-numeric apiValue into null instead of throwing.
     */
    override suspend fun getLatestMoviesByLanguage(page: Int, perPage: Int): MoviesResponseDto =
        getMovies(
            page = page,
            perPage = perPage,
            year = null,
            language = appPrefs.languageFlow.first().apiValue.toIntOrNull(),
            category = null,
            title = null,
            sort = "added%2CDESC"
        )

    /**
     * Builds a MovieDto positionally, so the argument order must match the MovieDto constructor.
     * Missing ids and descriptions become empty strings, the description fills two slots, and
     * image is passed twice.
     */
    private fun PosterListItemDto.toHeroMovieDto(): MovieDto {
        // A null or blank title becomes "Featured content", which never matches the year pattern.
        val safeTitle = title.orEmpty().ifBlank { "Featured content" }
        // Falls back to a "(YYYY)" suffix in the title when no year is given
        val parsedYearFromTitle = """\((\d{4})\)""".toRegex()
            .find(safeTitle)
            ?.groupValues
            ?.getOrNull(1)
            .orEmpty()

        // A non-blank year wins. Otherwise the parsed value is used: for example "Heist (1999)"
        // gives "1999", while "Heist" gives an empty string.
        return MovieDto(
            movieId.orEmpty(),
            safeTitle,
            description.orEmpty(),
            year.orEmpty().ifBlank { parsedYearFromTitle },
            null,
            null,
            null,
            poster,
            image,
            titleLogo,
            null,
            null,
            "",
            "",
            "0",
            "0",
            "",
            length,
            null,
            null,
            null,
            description.orEmpty(),
            emptyList(),
            castMembersFromLegacy(cast, castImg),
            castImg,
            director,
            emptyList(),
            emptyList(),
            image
        )
    }

    /**
     * Reads the whole credentials object because the poster endpoint takes both username and
     * password. Missing credentials throw the same message as requireUsername.
     */
    override suspend fun getPosterList(): MoviesResponseDto {
        val credentials = appPrefs.authCredentialsFlow.first()
            ?: throw IllegalStateException("Authentication is required before loading content.")

        val response = apiService.getPosterList(
            username = credentials.username,
            password = credentials.password
        )

        // The whole list is reported as one page, so 8 items give per_page "8", page "1", start 0,
        // count 8.
        return MoviesResponseDto(
            pagination = PaginationDto(
                per_page = response.data.size.toString(),
                page = "1",
                start = 0,
                count = response.data.size
            ),
            data = response.data.map { it.toHeroMovieDto() }
        )
    }

    /**
     * Same flow as getPosterList against the shows endpoint. An empty response gives per_page "0",
     * count 0 and an empty data list.
     */
    override suspend fun getPosterListShows(): MoviesResponseDto {
        val credentials = appPrefs.authCredentialsFlow.first()
            ?: throw IllegalStateException("Authentication is required before loading content.")

        val response = apiService.getPosterListShows(
            username = credentials.username,
            password = credentials.password
        )

        return MoviesResponseDto(
            pagination = PaginationDto(
                per_page = response.data.size.toString(),
                page = "1",
                start = 0,
                count = response.data.size
            ),
            data = response.data.map { it.toHeroMovieDto() }
        )
    }

    /**
     * Series counterpart of getMovies with identical parameter handling.
     */
    override suspend fun getSeries(
        page: Int,
        perPage: Int,
        year: Int?,
        language: Int?,
        category: Int?,
        title: String?,
        sort: String?
    ): MoviesResponseDto {
        return apiService.getSeries(
            user = requireUsername(),
            page = page,
            perPage = perPage,
            year = year,
            language = language,
            category = category,
            title = title,
            sort = sort,
            castFormat = "new",
            digest = "1@121#2"
        )
    }

    /**
     * Keeps only the first item of the response data. An empty list throws IllegalStateException
     * naming the id.
     */
    override suspend fun getSeriesDetails(id: String): MovieDto {
        return apiService.getSeriesDetails(
            task = "series",
            user = requireUsername(),
            id = id,
            castFormat = "new",
            digest = "1@121#2"
        ).data.firstOrNull()
            ?: throw IllegalStateException("Series details not found for id=$id")
    }

    /**
     * A null seasonNum is forwarded as-is. Only the first season container is returned, and an
     * empty list throws.
     */
    override suspend fun getSeriesSeasons(id: String, seasonNum: String?): SeriesSeasonContainerDto {
        return apiService.getSeriesSeason(
            task = "season",
            user = requireUsername(),
            id = id,
            seasonNum = seasonNum,
            digest = "1@121#2"
        ).data.firstOrNull()
            ?: throw IllegalStateException("Series seasons not found for id=$id")
    }

    /**
     * Same first-item rule as getSeriesDetails, with withoutFiles fixed at 0.
     */
    override suspend fun getMovieDetails(id: String): MovieDto {
        return apiService.getMovieDetails(
            task = "movies",
            withoutFiles = 0,
            user = requireUsername(),
            id = id,
            castFormat = "new",
            digest = "1@121#2"
        ).data.firstOrNull()
            ?: throw IllegalStateException("Movie details not found for id=$id")
    }

    override suspend fun lookupMovieSourceMetadata(
        movieId: String,
        sources: List<MovieSourceMetadataSourceDto>
    ): List<MovieSourceMetadataRecordDto> {
        // A blank id or an empty source list returns an empty list before credentials are checked,
        // so no request is sent.
        if (movieId.isBlank() || sources.isEmpty()) return emptyList()
        // Resolved once, outside runCatching, so a missing login throws directly and does not
        // trigger the legacy retry.
        val username = requireUsername()
        val request = MovieSourceMetadataLookupRequest(
            movieId = movieId,
            sources = sources
        )
        // Falls back to the legacy endpoint when the primary call fails
        val response = runCatching {
            apiService.lookupMovieSourceMetadata(
                user = username,
                digest = "1@121#2",
                request = request
            )
        }.recoverCatching {
            // Runs only if the primary call threw. If this call also throws, getOrThrow rethrows
            // the legacy call's exception.
            apiService.lookupMovieSourceMetadataLegacy(
                user = username,
                digest = "1@121#2",
                request = request
            )
        }.getOrThrow()

        // A response with success false yields an empty list rather than an error.
        return if (response.success) response.data else emptyList()
    }

    override suspend fun saveMovieSourceMetadata(
        request: MovieSourceMetadataSaveRequest
    ): MovieSourceMetadataRecordDto? {
        // A blank movieId returns null without a network call or a credentials check.
        if (request.movieId.isBlank()) return null
        val username = requireUsername()
        // Falls back to the legacy endpoint when the primary call fails
        val response = runCatching {
            apiService.saveMovieSourceMetadata(
                user = username,
                digest = "1@121#2",
                request = request
            )
        }.recoverCatching {
            apiService.saveMovieSourceMetadataLegacy(
                user = username,
                digest = "1@121#2",
                request = request
            )
        }.getOrThrow()

        // Returns data only when success is true, and null otherwise.
        return response.data.takeIf { response.success }
    }
}
