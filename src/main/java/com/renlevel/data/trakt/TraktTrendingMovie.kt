/*
 * Pairs a movie with a watcher count, both defaulted so a bare instance has zero watchers.
 */
package com.renlevel.data.trakt

data class TraktTrendingMovie(
    val watchers: Int = 0,
    val movie: TraktMovie = TraktMovie()
)
