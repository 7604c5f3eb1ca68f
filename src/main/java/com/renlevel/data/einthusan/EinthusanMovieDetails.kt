package com.renlevel.data.einthusan

/** A movie plus its metadata and related titles. */
data class EinthusanMovieDetails(
    val movie: EinthusanMovie,
    val description: String? = null,
    val year: String? = null,
    val duration: String? = null,
    val genres: List<String> = emptyList(),
    val director: String? = null,
    val cast: List<EinthusanPerson> = emptyList(),
    val trailerUrl: String? = null,
    val recommendations: List<EinthusanMovie> = emptyList(),
)
