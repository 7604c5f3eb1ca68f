package com.renlevel.data.remote.api

import com.renlevel.data.model.MovieDto
import retrofit2.http.GET

/** The home hero banners. */
interface HeroBannerApi {
    @GET("kodi/web/continue_watchlist/hero_banner.php")
    suspend fun getHeroBanners(): HeroBannerResponse
}

/**
 * A banner as a home-hero MovieDto: collection carries the HomeHeroMarkers kind, audio the catch-up
 * channel and video the event's play URL (what HomeHeroMarkers reads). Null without an id or title.
 */
fun HeroBannerItemDto.toHomeHeroMovieDto(): MovieDto? {
    val kind = when (type?.trim()?.lowercase()) {
        "series", "tv" -> HomeHeroMarkers.SERIES
        "event", "events" -> HomeHeroMarkers.EVENTS
        "catchup" -> HomeHeroMarkers.CATCHUP
        else -> HomeHeroMarkers.MOVIE
    }
    val name = (title ?: showName)?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    val id = movieId?.trim()?.takeIf { it.isNotEmpty() } ?: link?.trim()?.takeIf { it.isNotEmpty() } ?: name
    return MovieDto(
        id = id, title = name, plot = body.orEmpty(), year = "", trailer = null,
        audio = channelName, video = if (kind == HomeHeroMarkers.EVENTS) link else catchupUrl,
        thumbnail = poster ?: image, cover = image ?: poster, title_logo = titleLogo, collection = kind,
        collection_number = null, created = "", modified = "", viewed = "0", votes = "", rating = "",
        length = null, imdb_rating = null, tmdb_rating = null, tmdb_id = null, metadesc = body.orEmpty(),
        categories = emptyList(), cast_img = null, director = director, stills = image,
    )
}
