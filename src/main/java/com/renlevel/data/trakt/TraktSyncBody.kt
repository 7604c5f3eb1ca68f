/*
 * Holds a list of movies, each given only by its TraktIds.
 */
package com.renlevel.data.trakt

data class TraktSyncBody(val movies: List<TraktSyncMovie>)
