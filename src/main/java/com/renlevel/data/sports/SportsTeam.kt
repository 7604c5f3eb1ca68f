/*
 * Immutable team record tied to a sport and league; optional strings default to blank and isPlayer
 * to false.
 */
package com.renlevel.data.sports

data class SportsTeam(
    val id: String,
    val name: String,
    val sport: Sport,
    val leagueId: String,
    val badge: String = "",
    val fanart: String = "",
    val leagueCountry: String = "",
    val gender: String = "",
    val country: String = "",
    val isPlayer: Boolean = false,
)
