/*
 * Gson models for TMDB JSON: movie and TV search pages, discover pages, movie and TV details,
 * movie cast entries and movie videos. Each field is bound to its snake_case key by
 * @SerializedName. Search and discover answers share one paging shape of page, results and
 * total_pages. Details types repeat the search-result fields and add length or season data.
 * TmdbVideoType turns a video's raw type string into an on-screen heading and falls back to OTHER.
 */
package com.renlevel.data.remote.api

import com.google.gson.annotations.SerializedName

/** One movie of a TMDB search or discover page. */
data class TmdbMovieResult(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("vote_average") val voteAverage: Double = 0.0,
)

/**
 * One page of a movie search. page defaults to 1 and total_pages to 0, so a page can be built in
 * code without them.
 */
data class TmdbSearchResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("results") val results: List<TmdbMovieResult> = emptyList(),
    @SerializedName("total_pages") val totalPages: Int = 0,
)

/**
 * A discover page has the same fields as TmdbSearchResponse but is kept as its own type.
 */
data class TmdbDiscoverMoviesResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("results") val results: List<TmdbMovieResult> = emptyList(),
    @SerializedName("total_pages") val totalPages: Int = 0,
)

/** A cast entry of a TMDB movie's credits. */
data class TmdbMovieCast(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("character") val character: String?,
    @SerializedName("profile_path") val profilePath: String?,
)

/**
 * Full data for one movie: the search-result fields plus runtime, which is nullable when TMDB
 * omits it.
 */
data class TmdbMovieDetails(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("release_date") val releaseDate: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("vote_average") val voteAverage: Double = 0.0,
    @SerializedName("runtime") val runtime: Int?,
)

/** A video (trailer, teaser, clip, ...) of a TMDB movie. */
data class TmdbVideo(
    @SerializedName("name") val name: String,
    @SerializedName("key") val key: String,
    @SerializedName("site") val site: String,
    @SerializedName("type") val type: String,
    @SerializedName("official") val official: Boolean?,
)

/**
 * The videos of the movie whose id is given. Each entry's type string can be mapped with
 * TmdbVideoType.fromString.
 */
data class TmdbVideosResponse(
    @SerializedName("id") val id: Int,
    @SerializedName("results") val results: List<TmdbVideo> = emptyList(),
)

/** TMDB's video types with the heading each gets on screen. */
enum class TmdbVideoType(val apiValue: String, val displayName: String) {
    // apiValue is compared with a video's type string, and displayName is the plural heading, for
    // example "Teaser" gives "Teasers".
    TRAILER("Trailer", "Trailers"),
    TEASER("Teaser", "Teasers"),
    CLIP("Clip", "Clips"),
    FEATURETTE("Featurette", "Featurettes"),
    BEHIND_THE_SCENES("Behind the Scenes", "Behind the Scenes"),
    BLOOPERS("Bloopers", "Bloopers"),
    OTHER("", "Other Videos");

    // Lookup from TMDB's raw type strings.
    companion object {
        /**
         * Trims the value and compares it, ignoring case, with each entry's apiValue in
         * declaration order. OTHER is skipped while matching, so it is only reached as the
         * fallback. " teaser " gives TEASER, while null or an unlisted type such as "Opening
         * Credits" gives OTHER.
         */
        fun fromString(value: String?): TmdbVideoType =
            entries.firstOrNull { it != OTHER && it.apiValue.equals(value?.trim(), ignoreCase = true) } ?: OTHER
    }
}

/** One show of a TMDB TV search page. */
data class TmdbTvResult(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("vote_average") val voteAverage: Double = 0.0,
)

/**
 * One page of a TV search, with the same paging fields as movie search.
 */
data class TmdbSearchTvResponse(
    @SerializedName("page") val page: Int = 1,
    @SerializedName("results") val results: List<TmdbTvResult> = emptyList(),
    @SerializedName("total_pages") val totalPages: Int = 0,
)

/**
 * Full data for one show: the search-result fields plus season and episode counts, both null when
 * missing.
 */
data class TmdbTvDetails(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName("first_air_date") val firstAirDate: String?,
    @SerializedName("poster_path") val posterPath: String?,
    @SerializedName("backdrop_path") val backdropPath: String?,
    @SerializedName("vote_average") val voteAverage: Double = 0.0,
    @SerializedName("number_of_seasons") val numberOfSeasons: Int?,
    @SerializedName("number_of_episodes") val numberOfEpisodes: Int?,
)
