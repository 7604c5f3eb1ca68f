/*
 * Pairs one SportsLeague with a list of SportsEvent values.
 */
package com.renlevel.data.sports

data class SportsContext(
    val league: SportsLeague,
    val events: List<SportsEvent>,
)
