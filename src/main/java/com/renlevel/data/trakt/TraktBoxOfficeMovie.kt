/*
 * Pairs box-office revenue with its movie, both defaulting when absent.
 */
package com.renlevel.data.trakt

data class TraktBoxOfficeMovie(
    val revenue: Long = 0,
    val movie: TraktMovie = TraktMovie()
)
