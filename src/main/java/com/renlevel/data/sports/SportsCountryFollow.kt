/*
 * Pairs a sport with a country; key joins both with a colon.
 */
package com.renlevel.data.sports

data class SportsCountryFollow(
    val sport: Sport,
    val country: String,
) {
    val key: String
        get() = "${sport.name}:${sportsCountryKey(country)}"
}
