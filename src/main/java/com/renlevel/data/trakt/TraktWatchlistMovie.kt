package com.renlevel.data.trakt

/**
 * Post i en Trakt-lista med rank, typ och film.
 */
data class TraktWatchlistMovie(
    val rank: Int = 0,
    val movie: TraktMovie = TraktMovie(),
    val type: String = "movie"
)
