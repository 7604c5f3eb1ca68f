package com.renlevel.data.sports

interface SportsRepository {
    suspend fun discovery(): SportsSnapshot
    /**
     * Default overloads drop the extra arguments and delegate to the simpler form; implementations
     * may override them.
     */
    suspend fun discovery(
        preferences: SportsPreferences,
    ): SportsSnapshot = discovery()
    suspend fun followed(teams: List<SportsTeam>): SportsSnapshot
    suspend fun followed(
        preferences: SportsPreferences,
        discovery: SportsSnapshot,
    ): SportsSnapshot = followed(preferences.teams)
    suspend fun searchTeams(
        query: String,
        sports: Set<Sport>,
    ): List<SportsTeam>
    suspend fun eventDetails(
        event: SportsEvent,
    ): SportsEvent
}
