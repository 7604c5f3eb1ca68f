/*
 * Groups ten Boolean flags; every flag but popularCatchup must be passed, and popularCatchup
 * defaults to true.
 */
package com.renlevel.ui.screens

private data class HomeWidgetSlots(
    val upcomingMovies: Boolean,
    val continueWatching: Boolean,
    val latest: Boolean,
    val seriesHero: Boolean,
    val fav: Boolean,
    val indianSeries: Boolean,
    val tvShows: Boolean,
    val catchup: Boolean,
    val actors: Boolean,
    val popularCatchup: Boolean = true,
)
