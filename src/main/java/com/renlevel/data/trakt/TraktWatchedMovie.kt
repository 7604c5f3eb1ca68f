/*
 * Pairs a movie with a watcher count read from the watcher_count JSON key.
 */
package com.renlevel.data.trakt

import com.google.gson.annotations.SerializedName

data class TraktWatchedMovie(
    @SerializedName("watcher_count") val watcherCount: Int = 0,
    val movie: TraktMovie = TraktMovie()
)
