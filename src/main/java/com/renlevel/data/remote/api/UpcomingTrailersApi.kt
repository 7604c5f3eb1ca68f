/*
 * Retrofit interface and Gson DTOs for a backend list of upcoming trailers. The single suspend
 * call returns a wrapper whose data array holds one item per movie.
 */
package com.renlevel.data.remote.api

import com.google.gson.annotations.SerializedName
import retrofit2.http.GET

/** Upcoming English movies that already have a trailer. */
interface UpcomingTrailersApi {
    /**
     * The relative path resolves against the Retrofit base URL. Call it from a coroutine, because
     * HTTP failures are thrown.
     */
    @GET("kodi/web/continue_watchlist/upcoming_trailers.php")
    suspend fun getUpcomingTrailers(): UpcomingTrailersResponse
}

data class UpcomingTrailersResponse(
    @SerializedName("data") val data: List<UpcomingTrailerItemDto> = emptyList(),
)

/**
 * Every field has a default, so the item can be built with no arguments. The release date stays a
 * raw string.
 */
data class UpcomingTrailerItemDto(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("title") val title: String? = null,
    @SerializedName("overview") val overview: String? = null,
    @SerializedName("trailer_url") val trailerUrl: String? = null,
    @SerializedName("backdrop_url") val backdropUrl: String? = null,
    @SerializedName("poster_url") val posterUrl: String? = null,
    @SerializedName("earliest_digital_release_date") val earliestDigitalReleaseDate: String? = null,
    @SerializedName("categories") val categories: List<String> = emptyList(),
)
