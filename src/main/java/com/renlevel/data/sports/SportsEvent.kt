/*
 * Models one sports fixture as an immutable record and derives display values from its fields:
 * live and ended flags from status and progress, a start instant parsed on first access, a
 * broadcaster label, a score string and a kick-off label. The broadcaster label prefers the first
 * allowed broadcast and reports the listing-check state only for live events.
 */
package com.renlevel.data.sports

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale

data class SportsEvent(
    val id: String,
    val sport: Sport,
    val leagueId: String,
    val league: String,
    val headline: String,
    val homeId: String = "",
    val awayId: String = "",
    val homeName: String = "",
    val awayName: String = "",
    val homeScore: String = "",
    val awayScore: String = "",
    val status: String = "",
    val progress: String = "",
    val timestamp: String = "",
    val date: String = "",
    val time: String = "",
    val poster: String = "",
    val fanart: String = "",
    val thumb: String = "",
    val homeBadge: String = "",
    val awayBadge: String = "",
    val broadcasts: List<SportsBroadcast> = emptyList(),
    val country: String = "",
    val broadcastState: SportsBroadcastState = SportsBroadcastState.Unchecked,
    val leagueCountry: String = "",
    val gender: String = "",
    val homeCountry: String = "",
    val awayCountry: String = "",
) {
    /**
     * Both flags are computed once in the constructor, so a copy() with a new status recomputes
     * them.
     */
    val isLive: Boolean = isSportsEventLive(status, progress)
    val hasEnded: Boolean = isSportsEventEnded(status, progress)
    /**
     * Parsed lazily on first read; stays null when no usable time fields exist or parsing fails.
     */
    val startsAt: Instant? by lazy { resolveStartsAt(this) }

    val approvedBroadcasts: List<SportsBroadcast>
        get() = allowedSportsBroadcasts(broadcasts)

    /**
     * With no allowed broadcast, a live event in state Checked shows "No supported TV listing",
     * while a non-live event shows "Broadcaster TBD" whatever its state.
     */
    val broadcaster: String
        get() = approvedBroadcasts.firstOrNull()?.label
            ?: if (isLive) when (broadcastState) {
                SportsBroadcastState.Unchecked -> "Checking TV listings…"
                SportsBroadcastState.Checked -> "No supported TV listing"
                SportsBroadcastState.Failed -> "TV listings unavailable"
            } else "Broadcaster TBD"

    val score: String
        get() = if (homeScore.isBlank() && awayScore.isBlank()) "" else "${homeScore.ifBlank { "–" }} : ${awayScore.ifBlank { "–" }}"

    fun kickoffLabel(): String {
        startsAt?.let { return it.atZone(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("EEE d MMM · HH:mm z", Locale.getDefault())) }
        // Used only when startsAt is null; with only a time set, just the time is shown.
        return listOf(date, time).filter { it.isNotBlank() }.joinToString(" · ").ifBlank { "Kick-off TBD" }
    }

    private companion object {
        // Uses the timestamp, or date and time joined; a value without an offset is read as UTC.
        fun resolveStartsAt(event: SportsEvent): Instant? = runCatching {
            // A non-blank timestamp wins; otherwise both date and time are needed, or the result
            // is null.
            val raw = event.timestamp.ifBlank { if (event.date.isBlank() || event.time.isBlank()) return@runCatching null else "${event.date}T${event.time}" }
            // The fallback turns spaces into T so "date time" text parses; if both parses fail,
            // the outer runCatching yields null.
            runCatching { Instant.parse(raw) }
                .getOrElse { LocalDateTime.parse(raw.replace(' ', 'T')).toInstant(ZoneOffset.UTC) }
        }.getOrNull()
    }
}
