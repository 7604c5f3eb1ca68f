/*
 * Categories of home-hero row; HomeHeroMarkers.kindOf never yields UNKNOWN.
 */
package com.renlevel.data.remote.api

enum class HomeHeroKind {
    MOVIE,
    SERIES,
    EVENTS,
    CATCHUP,
    UNKNOWN,
}
