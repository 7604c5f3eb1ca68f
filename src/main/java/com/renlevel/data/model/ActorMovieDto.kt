package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

/**
 * Movie filmography item.
 * Uses `movie_poster` path resolved against the site root.
 */
data class ActorMovieDto(
    @SerializedName("movie_id")     val movieId:      Int    = 0,
    @SerializedName("title")        val title:        String = "",
    @SerializedName("release_date") val releaseDate:  String = "",
    @SerializedName("plot")         val plot:         String = "",
    @SerializedName("genre")        val genre:        String = "",
    @SerializedName("language")     val language:     String = "",
    @SerializedName("movie_poster") val moviePoster:  String = "",
    @SerializedName("rating")       val rating:       String? = null,
    @SerializedName("imdb_rating")  val imdbRating:   String? = null,
    @SerializedName("tmdb_rating")  val tmdbRating:   String? = null,
) {
    /** Builds full poster URL from the relative path using the site root. */
    fun getFullPosterUrl(baseUrl: String = "https://streaming.example/"): String =
        if (moviePoster.contains("http")) moviePoster else baseUrl + moviePoster
}
