package com.renlevel.data.contentrequest

import com.google.gson.annotations.SerializedName

/** A TV show as the content-request server lists it (TMDB data). */
data class TmdbTvItem(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName(value = "poster_path", alternate = ["posterPath"]) val posterPath: String?,
    @SerializedName(value = "backdrop_path", alternate = ["backdropPath"]) val backdropPath: String?,
    @SerializedName(value = "vote_average", alternate = ["voteAverage"]) val voteAverage: Double = 0.0,
    @SerializedName(value = "first_air_date", alternate = ["firstAirDate"]) val firstAirDate: String?,
) {
    val year: String? get() = firstAirDate?.take(4)?.takeIf { it.length == 4 }
}

/** Details of one show, with genres and cast. */
data class TmdbTvDetailItem(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("overview") val overview: String?,
    @SerializedName(value = "poster_path", alternate = ["posterPath"]) val posterPath: String?,
    @SerializedName(value = "backdrop_path", alternate = ["backdropPath"]) val backdropPath: String?,
    @SerializedName(value = "vote_average", alternate = ["voteAverage"]) val voteAverage: Double = 0.0,
    @SerializedName(value = "first_air_date", alternate = ["firstAirDate"]) val firstAirDate: String?,
    @SerializedName(value = "number_of_seasons", alternate = ["numberOfSeasons"]) val numberOfSeasons: Int?,
    @SerializedName(value = "number_of_episodes", alternate = ["numberOfEpisodes"]) val numberOfEpisodes: Int?,
    @SerializedName("genres") val genres: List<TmdbGenre>?,
    @SerializedName("cast") val cast: List<TmdbCastMember>?,
    @SerializedName("trailer") val trailer: TmdbTrailerInfo?,
) {
    val firstAirYear: String? get() = firstAirDate?.take(4)?.takeIf { it.length == 4 }
}

/** Search and trending answers. */
data class TmdbTvSearchResponse(
    @SerializedName("results") val results: List<TmdbTvItem> = emptyList(),
)

/** The details answer wraps the show. */
data class TmdbTvDetailResponse(
    @SerializedName("show") val show: TmdbTvDetailItem,
)

/** Answer to a vote. */
data class VoteResponse(
    @SerializedName("ok") val ok: Boolean,
    @SerializedName("voteCount") val voteCount: Int,
)
