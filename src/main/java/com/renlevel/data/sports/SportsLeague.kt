/*
 * Holds a league's identity, sport, artwork, country and gender, with optional fields defaulting
 * to empty strings.
 */
package com.renlevel.data.sports

data class SportsLeague(
    val id: String,
    val name: String,
    val sport: Sport,
    val fanart: String = "",
    val badge: String = "",
    val country: String = "",
    val gender: String = "",
)
