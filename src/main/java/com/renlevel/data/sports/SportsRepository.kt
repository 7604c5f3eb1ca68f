package com.renlevel.data.sports

import com.google.gson.JsonObject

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

/**
 * Collapses events sharing the same id into one entry. Later events win, but blank or empty
 * fields fall back to the earlier event's values, and score/status/progress from an earlier
 * live or ended event are kept unless the later one is live or ended too.
 * The result is ordered live first, then upcoming before ended, then by start time
 * (ended events newest first, events without a start time last), then by id.
 */
fun mergeEvents(events: List<SportsEvent>): List<SportsEvent> {
    val merged = LinkedHashMap<String, SportsEvent>()
    for (event in events) {
        val previous = merged[event.id]
        val id = event.id
        val resolved = if (previous != null) {
            // && binds tighter than ||, so incoming score and status win unless the earlier event
            // was live or ended and this one is neither. Example: earlier live 2-1, later upcoming
            // 0-0 keeps 2-1.
            val preferIncomingState = !previous.isLive && !previous.hasEnded || event.isLive || event.hasEnded
            event.copy(
                leagueId = event.leagueId.ifBlank { previous.leagueId },
                league = event.league.ifBlank { previous.league },
                homeId = event.homeId.ifBlank { previous.homeId },
                awayId = event.awayId.ifBlank { previous.awayId },
                homeName = event.homeName.ifBlank { previous.homeName },
                awayName = event.awayName.ifBlank { previous.awayName },
                homeScore = if (preferIncomingState) event.homeScore else previous.homeScore,
                awayScore = if (preferIncomingState) event.awayScore else previous.awayScore,
                status = if (preferIncomingState) event.status else previous.status,
                progress = if (preferIncomingState) event.progress else previous.progress,
                timestamp = event.timestamp.ifBlank { previous.timestamp },
                date = event.date.ifBlank { previous.date },
                time = event.time.ifBlank { previous.time },
                poster = event.poster.ifBlank { previous.poster },
                fanart = event.fanart.ifBlank { previous.fanart },
                thumb = event.thumb.ifBlank { previous.thumb },
                broadcasts = event.broadcasts.ifEmpty { previous.broadcasts },
                country = event.country.ifBlank { previous.country },
                leagueCountry = event.leagueCountry.ifBlank { previous.leagueCountry },
                gender = event.gender.ifBlank { previous.gender },
                homeCountry = event.homeCountry.ifBlank { previous.homeCountry },
                awayCountry = event.awayCountry.ifBlank { previous.awayCountry },
            )
        } else {
            event
        }
        // Replacing the value keeps the id's first-seen slot in the map, but the sort below fixes
        // the final order.
        merged[id] = resolved
    }
    return merged.values.sortedWith(
        compareByDescending<SportsEvent> { it.isLive }
            .thenBy { it.hasEnded }
            .thenBy { event ->
                event.startsAt?.epochSecond?.let { seconds -> if (event.hasEnded) -seconds else seconds }
                    ?: Long.MAX_VALUE
            }
            .thenBy { it.id },
    )
}

fun JsonObject.toBroadcast(): SportsBroadcast? {
    // Without a station, channel or broadcaster name there is no broadcast to build.
    val name = string("strTVStation", "strChannel", "strBroadcaster").takeIf { it.isNotBlank() } ?: return null
    val broadcast = SportsBroadcast(
        name,
        string("strLogo", "strChannelLogo"),
        string("strCountry"),
    )
    // Broadcasts that fail the allowed-channel check are dropped like nameless ones.
    return if (broadcast.isAllowedSportsChannel()) broadcast else null
}
