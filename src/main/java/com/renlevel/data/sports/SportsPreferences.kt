package com.renlevel.data.sports

/**
 * The defaults mean nothing is followed and onboarding is not done, so hasFollows starts false.
 */
data class SportsPreferences(
    val sports: Set<Sport> = emptySet(),
    val teams: List<SportsTeam> = emptyList(),
    val onboardingComplete: Boolean = false,
    val leagues: List<SportsLeague> = emptyList(),
    val countries: Set<SportsCountryFollow> = emptySet(),
) {
    /** True when any followed team, league or country belongs to a selected sport. */
    val hasFollows: Boolean get() =
        teams.any { it.sport in sports && it.isSportsTeamAllowed() } ||
            leagues.any { it.sport in sports } ||
            countries.any { it.sport in sports }
}
