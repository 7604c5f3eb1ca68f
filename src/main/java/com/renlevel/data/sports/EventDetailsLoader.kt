/*
 * Enriches a sports event with an event lookup and, when no fanart is known, a home-team lookup,
 * then merges the results field by field. A failed lookup falls back to the passed event or to
 * empty fanart. Cancellation is rethrown so coroutine cancellation still propagates. The merged
 * event goes to resolveBroadcasts with an empty callback, and its result is returned.
 */
package com.renlevel.data.sports

import java.util.concurrent.CancellationException

internal suspend fun SportsRepositoryImpl.loadEventDetails(event: SportsEvent): SportsEvent {
    val lookupRecord = try {
        // Only the first record under "events" is used, and an empty list yields null.
        records(api.get(1, "lookupevent.php", mapOf("id" to event.id)), "events").firstOrNull()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        null
    }
    // With no lookup record, the passed event itself becomes the base, so the merge below keeps
    // its values.
    val fromLookup = lookupRecord?.toSportsEvent(event.sport) ?: event
    // The team request runs only when both events lack fanart and a home id exists to look up.
    val fromTeam = if (fromLookup.fanart.isBlank() && event.fanart.isBlank() && fromLookup.homeId.isNotBlank()) {
        try {
            // Fanart is read from the first team record via the strFanart and strFanart1 keys, and
            // a missing value becomes an empty string.
            api.get(1, "lookupteam.php", mapOf("id" to fromLookup.homeId), 86_400_000L)
                .let { records(it, "teams").firstOrNull()?.string("strFanart", "strFanart1") }
                .orEmpty()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ""
        }
    } else {
        ""
    }
    // Looked-up values win unless blank, except for leagueCountry, where the passed event wins.
    // For a live event, scores, status and progress stay from the passed event. Fanart falls back
    // from lookup to passed event to team fanart.
    val merged = fromLookup.copy(
        leagueId = fromLookup.leagueId.ifBlank { event.leagueId },
        league = fromLookup.league.ifBlank { event.league },
        homeName = fromLookup.homeName.ifBlank { event.homeName },
        awayName = fromLookup.awayName.ifBlank { event.awayName },
        homeScore = if (event.isLive) event.homeScore else fromLookup.homeScore,
        awayScore = if (event.isLive) event.awayScore else fromLookup.awayScore,
        status = if (event.isLive) event.status else fromLookup.status,
        progress = if (event.isLive) event.progress else fromLookup.progress,
        fanart = fromLookup.fanart.ifBlank { event.fanart.ifBlank { fromTeam } },
        leagueCountry = event.leagueCountry.ifBlank { fromLookup.leagueCountry },
        gender = fromLookup.gender.ifBlank { event.gender },
        homeCountry = fromLookup.homeCountry.ifBlank { event.homeCountry },
        awayCountry = fromLookup.awayCountry.ifBlank { event.awayCountry },
        // Player ids of the original event win over the looked-up team ids
        homeId = event.homeId.takeIf { it.startsWith("player:") } ?: fromLookup.homeId.ifBlank { event.homeId },
        awayId = event.awayId.takeIf { it.startsWith("player:") } ?: fromLookup.awayId.ifBlank { event.awayId },
        broadcasts = allowedSportsBroadcasts(event.broadcasts + fromLookup.broadcasts)
    )
    return resolveBroadcasts(merged) { }
}
