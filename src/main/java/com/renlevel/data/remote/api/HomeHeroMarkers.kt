/*
 * Tags a MovieDto's collection with a hero-row kind string and reads kind-specific data back from
 * reused fields: the channel name from audio, the event play URL from video and the programme
 * title from title. Each reader trims the value and returns null when it is blank or the row's
 * kind does not match.
 */
package com.renlevel.data.remote.api

import com.renlevel.data.model.MovieDto

/** Sentinel values on [MovieDto.collection] for home-hero rows. */
object HomeHeroMarkers {
    const val MOVIE = "home_hero_movie"
    const val SERIES = "home_hero_series"
    const val EVENTS = "home_hero_events"
    const val CATCHUP = "home_hero_catchup"

    /**
     * A null or unrecognised collection falls back to MOVIE.
     */
    fun kindOf(movie: MovieDto): HomeHeroKind = when (movie.collection) {
        MOVIE -> HomeHeroKind.MOVIE
        SERIES -> HomeHeroKind.SERIES
        EVENTS -> HomeHeroKind.EVENTS
        CATCHUP -> HomeHeroKind.CATCHUP
        else -> HomeHeroKind.MOVIE
    }

    fun catchupChannelName(movie: MovieDto): String? {
        val label = movie.audio?.trim()?.takeIf { it.isNotEmpty() } ?: return null
        if (kindOf(movie) != HomeHeroKind.CATCHUP) return null
        return label
    }

    fun eventPlayUrl(movie: MovieDto): String? =
        movie.video?.trim()?.takeIf { it.isNotEmpty() }?.takeIf { kindOf(movie) == HomeHeroKind.EVENTS }

    fun catchupProgramTitle(movie: MovieDto): String? =
        movie.title.trim().takeIf { it.isNotEmpty() }?.takeIf { kindOf(movie) == HomeHeroKind.CATCHUP }
}
