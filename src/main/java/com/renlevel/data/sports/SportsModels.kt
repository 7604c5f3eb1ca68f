/*
 * Converts sports API JSON objects into events and teams, decides whether an event is live or
 * ended, and filters snapshot contexts by user preferences. Every field is read through the string
 * helper, so missing or blank values become empty strings. Status and progress text are normalised
 * before they are classified, and an ended reading overrides every other state.
 */
package com.renlevel.data.sports

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.util.Locale

/**
 * A context is kept only when its sport is enabled and its exact league id and sport pair is among
 * the selected leagues. If either preference collection is empty, the result is empty.
 */
fun SportsSnapshot.contextFor(
    preferences: SportsPreferences,
): List<SportsContext> =
    contexts.filter { context ->
        context.league.sport in preferences.sports &&
            preferences.leagues.any { selected ->
                selected.id == context.league.id && selected.sport == context.league.sport
            }
    }

/**
 * Trims, uppercases, then turns runs of underscores, hyphens or whitespace into single spaces, so
 * " in-play " becomes "IN PLAY".
 */
private fun String.sportsStatus(): String =
    trim().uppercase(Locale.ROOT).replace(SportsStatusSeparators, " ").replace(SportsStatusWhitespace, " ")

/**
 * Expects normalised text. Besides the exact codes, any status containing FINAL, FINISHED or FULL
 * TIME counts as ended.
 */
private fun String.isEndedSportsStatus(): Boolean =
    this in EndedSportsStates ||
        contains("FINAL") ||
        contains("FINISHED") ||
        contains("FULL TIME") ||
        this == "COMPLETED"

/**
 * Either field alone is enough, so a status of "LIVE" with progress "FT" is ended.
 */
internal fun isSportsEventEnded(status: String, progress: String): Boolean =
    status.sportsStatus().isEndedSportsStatus() || progress.sportsStatus().isEndedSportsStatus()

fun isSportsEventLive(
    status: String,
    progress: String,
): Boolean {
    val normalizedStatus = status.sportsStatus()
    val normalizedProgress = progress.sportsStatus()
    // Ended checks run first and not-started statuses second, so status "NS" returns false even
    // when progress holds a number.
    if (normalizedStatus.isEndedSportsStatus() || normalizedProgress.isEndedSportsStatus() || normalizedStatus in SportsNotStartedStates) return false
    // Any digit in progress means live, as with "67" or "Q3". Blank status and progress give
    // false.
    return normalizedStatus in SportsLiveStates || SportsProgressDigits.matches(normalizedProgress) || normalizedProgress in SportsLiveStates
}

/**
 * Returns the first key whose value is a JSON primitive that is non-blank and not the text "null"
 * after trimming. JSON null, objects and arrays are skipped, and the result is "" when no key
 * qualifies.
 */
fun JsonObject.string(vararg keys: String): String =
    keys.firstNotNullOfOrNull { key ->
        get(key)
            ?.takeIf(JsonElement::isJsonPrimitive)
            ?.asString
            ?.trim()
            ?.takeIf { it.isNotBlank() && it != "null" }
    }.orEmpty()

fun JsonObject.toSportsEvent(fallbackSport: Sport? = null): SportsEvent? {
    val id = string("idEvent").ifBlank { return null }
    val sportName = string("strSport")
    // Default league id used to resolve the sport when the event has none.
    val leagueId = string("idLeague").ifBlank {
        when (fallbackSport) {
            Sport.NFL -> "4391"
            Sport.MLB -> "4424"
            Sport.NBA -> "4387"
            Sport.Boxing -> "4445"
            else -> ""
        }
    }
    // The fallback sport applies only when strSport is blank. An unrecognised non-blank sport name
    // still yields null.
    val sport = Sport.fromApi(sportName, leagueId) ?: fallbackSport?.takeIf { sportName.isBlank() } ?: return null
    val broadcastName = string("strTVStation", "strChannel", "strBroadcaster")
    // Tennis names fill home and away, taking indices 0 and 1, only when the team and player name
    // fields are blank.
    val tennisNames = if (sport == Sport.Tennis) {
        tennisParticipantNames(string("strDescriptionEN"), string("strEvent"))
    } else {
        emptyList()
    }
    // The stored leagueId is the raw idLeague, so the default id above affects only sport
    // resolution. Missing team ids fall back to player ids with a "player:" prefix, as in
    // "player:123".
    return SportsEvent(
        id = id,
        sport = sport,
        leagueId = string("idLeague"),
        league = string("strLeague"),
        headline = string("strEvent").ifBlank { "${string("strHomeTeam")} vs ${string("strAwayTeam")}" },
        homeId = string("idHomeTeam").ifBlank { string("idHomePlayer").takeIf(String::isNotBlank)?.let { "player:$it" }.orEmpty() },
        awayId = string("idAwayTeam").ifBlank { string("idAwayPlayer").takeIf(String::isNotBlank)?.let { "player:$it" }.orEmpty() },
        homeName = string("strHomeTeam", "strHomePlayer").ifBlank { tennisNames.getOrNull(0).orEmpty() },
        awayName = string("strAwayTeam", "strAwayPlayer").ifBlank { tennisNames.getOrNull(1).orEmpty() },
        homeScore = string("intHomeScore"),
        awayScore = string("intAwayScore"),
        status = string("strStatus"),
        progress = string("strProgress"),
        timestamp = string("strTimestamp", "strTimeStamp"),
        date = string("dateEvent"),
        time = string("strTime", "strEventTime"),
        poster = string("strPoster", "strEventPoster"),
        fanart = string("strFanart"),
        thumb = string("strThumb", "strEventThumb"),
        homeBadge = string("strHomeTeamBadge"),
        awayBadge = string("strAwayTeamBadge"),
        broadcasts = broadcastName
            .takeIf(String::isNotBlank)
            ?.let { allowedSportsBroadcasts(listOf(SportsBroadcast(it, string("strLogo"), string("strTVCountry", "strChannelCountry")))) }
            .orEmpty(),
        country = string("strEventCountry", "strCountry"),
        leagueCountry = string("strLeagueCountry"),
        gender = string("strGender"),
        homeCountry = string("strHomeCountry", "strHomeNationality"),
        awayCountry = string("strAwayCountry", "strAwayNationality"),
    )
}

/**
 * Returns null when the sport cannot be resolved or idTeam is blank. isPlayer is true only for a
 * followType of exactly "player".
 */
fun JsonObject.toSportsTeam(): SportsTeam? {
    val leagueId = string("idLeague")
    val sport = Sport.fromApi(string("strSport"), leagueId) ?: return null
    val id = string("idTeam").ifBlank { return null }
    return SportsTeam(
        id = id,
        name = string("strTeam"),
        sport = sport,
        leagueId = leagueId,
        badge = string("strBadge", "strTeamBadge"),
        fanart = string("strFanart", "strFanart1"),
        leagueCountry = string("strLeagueCountry"),
        gender = string("strGender"),
        country = string("strCountry"),
        isPlayer = string("followType") == "player",
    )
}

private val SportsNotStartedStates = setOf(
    "NS", "TBD", "NOT STARTED", "SCHEDULED", "SUSP", "SUSPENDED"
)

private val SportsLiveStates = setOf(
    "1H", "2H", "HT", "ET", "P", "BT", "Q1", "Q2", "Q3", "Q4", "1Q", "2Q", "3Q", "4Q", "OT",
    "LIVE", "IN PLAY", "IN PROGRESS", "INPROGRESS", "HALFTIME", "HALF TIME", "BREAK"
)

/**
 * Cancelled, postponed and abandoned codes sit here, so such events are treated as ended, never
 * live.
 */
private val EndedSportsStates = setOf(
    "FT", "AET", "PEN", "AOT", "CANC", "PST", "POST", "ABD", "AWD", "WO",
    "CANCELLED", "CANCELED", "POSTPONED", "ABANDONED"
)

private val SportsStatusSeparators = Regex("[_-]+")

private val SportsStatusWhitespace = Regex("\\s+")

private val SportsProgressDigits = Regex(".*\\d.*")
