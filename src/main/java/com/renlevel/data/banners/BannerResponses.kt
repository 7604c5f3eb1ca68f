package com.renlevel.data.banners

import com.google.gson.annotations.SerializedName

/** A series of latest_banner_series.php (TMDB fields plus the catalogue's own id). */
data class LatestBannerSeriesItem(
    @SerializedName("local_id") val localId: String?,
    @SerializedName(value = "title", alternate = ["name"]) val title: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    @SerializedName("vote_average") val voteAverage: Double?,
    @SerializedName("tmdb_id") val tmdbId: Int?,
)

/** A movie of latest_banner_movies.php. */
data class LatestBannerMovieItem(
    @SerializedName("local_id") val localId: String?,
    @SerializedName("title") val title: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("vote_average") val voteAverage: Double?,
    @SerializedName("tmdb_id") val tmdbId: Int?,
)

/** The newest episode of a series in latest_banner_episode.php. */
data class LatestBannerNextEpisode(
    @SerializedName("season_number") val seasonNumber: Int?,
    @SerializedName("episode_number") val episodeNumber: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("still_path") val stillPath: String?,
    @SerializedName("air_date") val airDate: String?,
)

data class LatestBannerEpisodeItem(
    @SerializedName("local_id") val localId: String?,
    @SerializedName(value = "title", alternate = ["name"]) val title: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName(value = "rating", alternate = ["vote_average"]) val rating: Double?,
    @SerializedName("tmdb_id") val tmdbId: Int?,
    @SerializedName(value = "next_episode", alternate = ["episode"]) val nextEpisode: LatestBannerNextEpisode?,
)

data class LatestBannerSeriesResponse(@SerializedName("data") val data: List<LatestBannerSeriesItem> = emptyList())

data class LatestBannerMoviesResponse(@SerializedName("data") val data: List<LatestBannerMovieItem> = emptyList())

data class LatestBannerEpisodesResponse(@SerializedName("data") val data: List<LatestBannerEpisodeItem> = emptyList())

/** Loads the three latest-banner feeds; a failed feed gives an empty row. */
class BannerRepositoryImpl(private val api: BannerApi) : BannerRepository {
    override suspend fun latestSeries(): List<BannerContentItem> =
        runCatching { api.latestBannerSeries().data.mapNotNull { it.toBannerContentItem() } }.getOrDefault(emptyList())

    override suspend fun latestEpisodes(): List<BannerContentItem> =
        runCatching { api.latestBannerEpisodes().data.mapNotNull { it.toBannerContentItem() } }.getOrDefault(emptyList())

    override suspend fun latestMovies(): List<BannerContentItem> =
        runCatching { api.latestBannerMovies().data.mapNotNull { it.toBannerContentItem() } }.getOrDefault(emptyList())
}
