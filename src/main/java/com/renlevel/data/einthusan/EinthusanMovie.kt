/*
 * Holds one movie entry, tagged with its language slug and a referer URL.
 */
package com.renlevel.data.einthusan

data class EinthusanMovie(
    val movieId: String,
    val languageSlug: String,
    val title: String,
    val imageUrl: String,
    val isUltraHd: Boolean,
    val refererUrl: String,
)
