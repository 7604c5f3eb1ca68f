/*
 * Declares a Retrofit service whose three suspend GET calls fetch the latest banner series,
 * episodes and movies, each decoded into its own response type.
 */
package com.renlevel.data.banners

import retrofit2.http.GET

interface BannerApi {
    @GET("kodi/web/continue_watchlist/latest_banner_series.php")
    suspend fun latestBannerSeries(): LatestBannerSeriesResponse

    @GET("kodi/web/continue_watchlist/latest_banner_episode.php")
    suspend fun latestBannerEpisodes(): LatestBannerEpisodesResponse

    @GET("kodi/web/continue_watchlist/latest_banner_movies.php")
    suspend fun latestBannerMovies(): LatestBannerMoviesResponse
}
