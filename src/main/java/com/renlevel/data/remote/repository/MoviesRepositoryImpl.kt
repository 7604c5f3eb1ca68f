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
     * Reads only the current stored credentials. Missing credentials or a null username throw
     * IllegalStateException.
     */
    private suspend fun requireUsername(): String {
        return checkNotNull(appPrefs.authCredentialsFlow.first()?.username) {
            "Authentication is required before loading content."
        }
    }

    override suspend fun getTrending(): MoviesResponseDto {
        // The language's apiValue must be numeric text, or toInt throws NumberFormatException.
        val language = appPrefs.languageFlow.first().apiValue.toInt()
        // The sort value is already percent-encoded (%2C is a comma).
        return apiService.getMovies(
            username = requireUsername(),
            page = 1,
            limit = 14,
            year = 2025,
            language2 = language,
            genre = null,
            sort = "added%2CDESC",
            version = "new"
        )
    }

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
            username = requireUsername(),
            page = page,
            limit = perPage,
            year = year,
            language2 = language,
            genre = category,
            search = title,
            sort = sort,
            version = "new",
            deviceName = "1@121#2"
        )
    }

    private fun PosterListItemDto.toHeroMovieDto(): MovieDto {
        // A null or blank title becomes "Featured content". The year regex takes the first four
        // digits in parentheses: "Dune (2021)" gives "2021", and no match gives "".
        val safeTitle = title.orEmpty().ifBlank { "Featured content" }
        // Falls back to a "(YYYY)" suffix in the title when no year is given
        val parsedYearFromTitle = """\((\d{4})\)""".toRegex()
            .find(safeTitle)
            ?.groupValues
            ?.getOrNull(1)
            .orEmpty()

        // Arguments are positional, so their order must match the MovieDto constructor. The
        // description fills two slots.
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

    override suspend fun getPosterList(): MoviesResponseDto {
        // Unlike requireUsername, this needs the password as well. Missing credentials throw the
        // same IllegalStateException.
        val credentials = appPrefs.authCredentialsFlow.first()
            ?: throw IllegalStateException("Authentication is required before loading content.")

        val response = apiService.getPosterList(
            username = credentials.username,
            password = credentials.password
        )

        // The whole list is reported as one page, so 8 items give total "8", page "1", skip 0,
        // limit 8.
        return MoviesResponseDto(
            pagination = PaginationDto(
                total = response.data.size.toString(),
                page = "1",
                skip = 0,
                limit = response.data.size
            ),
            data = response.data.map { it.toHeroMovieDto() }
        )
    }

    override suspend fun getPosterListShows(): MoviesResponseDto {
        val credentials = appPrefs.authCredentialsFlow.first()
            ?: throw IllegalStateException("Authentication is required before loading content.")

        val response = apiService.getPosterListShows(
            username = credentials.username,
            password = credentials.password
        )

        return MoviesResponseDto(
            pagination = PaginationDto(
                total = response.data.size.toString(),
                page = "1",
                skip = 0,
                limit = response.data.size
            ),
            data = response.data.map { it.toHeroMovieDto() }
        )
    }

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
            username = requireUsername(),
            page = page,
            limit = perPage,
            year = year,
            language2 = language,
            genre = category,
            search = title,
            sort = sort,
            version = "new",
            deviceName = "1@121#2"
        )
    }

    /**
     * Only the first entry of data is used. Empty data throws IllegalStateException naming the id.
     */
    override suspend fun getSeriesDetails(id: String): MovieDto {
        return apiService.getSeriesDetails(
            type = "series",
            username = requireUsername(),
            movieId = id,
            version = "new",
            deviceName = "1@121#2"
        ).data.firstOrNull()
            ?: throw IllegalStateException("Series details not found for id=$id")
    }

    override suspend fun getSeriesSeasons(id: String, seasonNum: String?): SeriesSeasonContainerDto {
        return apiService.getSeriesSeason(
            type = "season",
            username = requireUsername(),
            movieId = id,
            seasonNum = seasonNum,
            deviceName = "1@121#2"
        ).data.firstOrNull()
            ?: throw IllegalStateException("Series seasons not found for id=$id")
    }

    override suspend fun getMovieDetails(id: String): MovieDto {
        return apiService.getMovieDetails(
            type = "movies",
            skip = 0,
            username = requireUsername(),
            movieId = id,
            version = "new",
            deviceName = "1@121#2"
        ).data.firstOrNull()
            ?: throw IllegalStateException("Movie details not found for id=$id")
    }

    override suspend fun lookupMovieSourceMetadata(
        movieId: String,
        sources: List<MovieSourceMetadataSourceDto>
    ): List<MovieSourceMetadataRecordDto> {
        // Blank id or no sources returns an empty list before the credentials check, so no network
        // call and no auth error.
        if (movieId.isBlank() || sources.isEmpty()) return emptyList()
        val username = requireUsername()
        val request = MovieSourceMetadataLookupRequest(
            movieId = movieId,
            sources = sources
        )
        // Falls back to the legacy endpoint when the primary call fails
        val response = runCatching {
            apiService.lookupMovieSourceMetadata(
                referer = username,
                deviceName = "1@121#2",
                request = request
            )
        }.recoverCatching {
            apiService.lookupMovieSourceMetadataLegacy(
                username = username,
                deviceName = "1@121#2",
                request = request
            )
        }.getOrThrow()

        // A response that reports failure yields an empty list, not an exception.
        return if (response.success) response.data else emptyList()
    }

    override suspend fun saveMovieSourceMetadata(
        request: MovieSourceMetadataSaveRequest
    ): MovieSourceMetadataRecordDto? {
        // A blank movie id returns null before the credentials check or any network call.
        if (request.movieId.isBlank()) return null
        val username = requireUsername()
        // Falls back to the legacy endpoint when the primary call fails
        val response = runCatching {
            apiService.saveMovieSourceMetadata(
                referer = username,
                deviceName = "1@121#2",
                request = request
            )
        }.recoverCatching {
            apiService.saveMovieSourceMetadataLegacy(
                username = username,
                deviceName = "1@121#2",
                request = request
            )
        }.getOrThrow()

        // Null when the server reports failure, even if data is present.
        return response.data.takeIf { response.success }
    }
}
