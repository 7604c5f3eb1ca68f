/*
 * Holds an item's ids; only trakt is non-null, defaulting to zero.
 */
package com.renlevel.data.trakt

data class TraktIds(
    val trakt: Int = 0,
    val tmdb: Int? = null,
    val slug: String? = null,
    val imdb: String? = null
)
