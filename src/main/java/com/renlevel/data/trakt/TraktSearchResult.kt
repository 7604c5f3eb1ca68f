package com.renlevel.data.trakt

/** A trakt.tv search hit wrapping a movie. */
data class TraktSearchResult(
    val type: String = "movie",
    val score: Double = 0.0,
    val movie: TraktMovie = TraktMovie()
)
