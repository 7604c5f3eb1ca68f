package com.renlevel.data.ondemand

import com.google.gson.annotations.SerializedName

/**
 * A movieId of 0 or less means no movie details. Null files count as empty, and file names are
 * trimmed before the blank check.
 */
data class OnDemandMovieItem(
    @SerializedName("movie_id") val movieId: Long = 0L,
    val title: String = "",
    @SerializedName("tmdb_id") val tmdbId: Long? = null,
    val path: String? = null,
    val radarr: Boolean = false,
    val files: List<OnDemandFileItem>? = null,
    @SerializedName("poster_url") val posterUrl: String? = null
) {
    /** true si tenemos ficha de película (movieId > 0). */
    val hasMovieDetails: Boolean
        get() = movieId > 0L

    /** Primer nombre de fichero (file.name del JSON, recortado) que no esté vacío. */
    fun firstPlayableFileName(): String? =
        files.orEmpty()
            .mapNotNull { it.name?.trim() }
            .firstOrNull { it.isNotBlank() }
}
