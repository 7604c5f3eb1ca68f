/*
 * Holds one movie's details as read-only values, with equality, hashing and copy() generated from
 * all thirteen constructor fields.
 */
package com.renlevel.data.model

/**
 * Only trailerUrl and director may be null.
 */
data class Movie(
    val id: String,
    val title: String,
    val description: String,
    val year: Int,
    val poster: String,
    val cover: String,
    val rating: Double,
    val durationMinutes: Int,
    val trailerUrl: String?,
    val categories: List<Int>,
    val cast: List<String>,
    val director: String?,
    val stills: List<String>
)
