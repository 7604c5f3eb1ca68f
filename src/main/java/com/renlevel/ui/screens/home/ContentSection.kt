/*
 * Seventeen section ids; declaration order fixes each ordinal and the order values() returns.
 */
package com.renlevel.ui.screens.home

/** IDs for content list sections. */
enum class ContentSection {
    HERO, CONTINUE, FAV, LATEST, Y2024, Y2023, ACTORS, YOUTUBE,
    CATCHUP, POPULAR_CATCHUP, REFERRAL_BANNER, FEATURED_APPS, UPCOMING_MOVIES, SERIES_HERO, JUST_IN, Q4K, AIRING_NEXT
}
