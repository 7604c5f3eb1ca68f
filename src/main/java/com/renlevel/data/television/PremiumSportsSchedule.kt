/*
 * Turns a schedule title into a start instant, and a start instant into a status label.
 * premiumSportsStart tries four sources in order: a full date and time, a month-day clock time, an
 * EPL-style clock time for the Ipl service, and then the separate ppvTime for PayPerView. The
 * first title pattern that matches decides the result, even when that result is null.
 * premiumSportsStatus compares the instant, and an optional end, with now. listPriority then
 * orders the resulting kinds for lists.
 */
package com.renlevel.data.television

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeFormatterBuilder
import java.util.Locale

private val eastern = ZoneId.of("America/New_York")
private val uk = ZoneId.of("Europe/London")
/**
 * The zone may be a bare or UTC/GMT-prefixed offset or a name; the lookahead stops a name like ET
 * from matching the start of a longer word.
 */
private val timestamp = Regex("""(\d{4}-\d{2}-\d{2})[ T](\d{1,2}:\d{2}(?::\d{2})?)(?:\s*(UTC[+-]\d{2}:?\d{2}|GMT[+-]\d{2}:?\d{2}|ET|EST|EDT|UTC|GMT|Z|[+-]\d{2}:?\d{2})(?![A-Za-z]))?""", RegexOption.IGNORE_CASE)
private val easternLabel = Regex("""\b(ET|EST|EDT)\b""", RegexOption.IGNORE_CASE)
private val monthTime = Regex("""\b(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)\s+(\d{1,2})\s+(\d{1,2}(?::\d{2})?)\s*(AM|PM)\s+(ET|EST|EDT|UTC|GMT)\b""", RegexOption.IGNORE_CASE)
/**
 * Parses 8PM or 8:30pm; the minutes are optional and case is ignored.
 */
private val clockFormat = DateTimeFormatterBuilder().parseCaseInsensitive()
    .appendPattern("h").optionalStart().appendPattern(":mm").optionalEnd()
    .appendPattern("a").toFormatter(Locale.ENGLISH)
private val months = listOf("jan", "feb", "mar", "apr", "may", "jun", "jul", "aug", "sep", "oct", "nov", "dec")

/**
 * Matches a whole title such as "EPL 3: Home v Away 3 PM", capturing the event name, the clock and
 * AM or PM.
 */
private val eplClock = Regex("""^\s*EPL\s*\d+\s*:\s*(.+?)\s+(\d{1,2}(?::\d{2})?)\s*(AM|PM)\s*$""", RegexOption.IGNORE_CASE)

internal fun premiumSportsStart(title: String, service: PremiumSportsService, reference: Instant, ppvTime: String? = null): Instant? {
    timestamp.find(title)?.let {
        // With no zone after the time, an ET, EST or EDT elsewhere in the title is used; failing
        // that, ET is assumed only for EspnPlus, and any other service gets null.
        val zone = it.groupValues[3].ifBlank { easternLabel.find(title)?.value ?: if (service == PremiumSportsService.EspnPlus) "ET" else return null }
        // A one-digit hour such as 7:30 is padded to 07:30 for LocalDateTime.parse; a bad date or
        // zone yields null.
        return runCatching { LocalDateTime.parse("${it.groupValues[1]}T${it.groupValues[2].let { value -> if (value.indexOf(':') == 1) "0$value" else value }}").atZone(scheduleZone(zone)).toInstant() }.getOrNull()
    }
    monthTime.find(title)?.let {
        val zone = runCatching { scheduleZone(it.groupValues[5]) }.getOrNull() ?: return null
        // The year is read in the title's zone, so with a late-December reference a Jan 2 title
        // resolves to the following year.
        val year = reference.atZone(zone).year
        // The title carries no year, so take the candidate closest to the reference time.
        return ((year - 1)..(year + 1)).mapNotNull { candidateYear ->
            runCatching {
                // months.indexOf gives 0 for jan, hence the +1; day 31 in a 30-day month throws
                // and drops that candidate year.
                LocalDate.of(candidateYear, months.indexOf(it.groupValues[1].lowercase()) + 1, it.groupValues[2].toInt())
                    .atTime(LocalTime.parse(it.groupValues[3] + it.groupValues[4], clockFormat))
                    .atZone(zone).toInstant()
            }.getOrNull()
        }.minByOrNull { Duration.between(reference, it).abs() }
    }
    if (service == PremiumSportsService.Ipl) {
        eplClock.matchEntire(title)?.let {
            // Placeholder names such as "No Event" or "T.B.A." normalize to these keys and mean no
            // start.
            if (it.groupValues[1].filter(Char::isLetterOrDigit).lowercase(Locale.ROOT) in setOf("noevent", "tba", "tbd", "offline")) return null
            val hour = it.groupValues[2].substringBefore(':').toIntOrNull()
            // Only 12-hour clock hours are accepted.
            if (hour !in 1..12) return null
            return runCatching {
                // The time is placed on the reference's date in London, so it never rolls over to
                // the next day.
                reference.atZone(uk).toLocalDate().atTime(LocalTime.parse(it.groupValues[2] + it.groupValues[3], clockFormat))
                    .atZone(uk).toInstant()
            }.getOrNull()
        }
    }
    if (service == PremiumSportsService.PayPerView && !ppvTime.isNullOrBlank()) {
        // Spaces are removed so "8:00 PM" parses, placed on the reference's Eastern date.
        return runCatching { reference.atZone(eastern).toLocalDate().atTime(LocalTime.parse(ppvTime.replace(" ", ""), clockFormat)).atZone(eastern).toInstant() }.getOrNull()
    }
    return null
}

internal fun premiumSportsStatus(
    start: Instant?,
    now: Instant,
    displayZone: ZoneId = ZoneId.systemDefault(),
    end: Instant? = null,
): PremiumSportsStatus {
    // An end that is not after the start is ignored.
    val validEnd = end?.takeIf { start == null || it > start }
    if (validEnd != null && now >= validEnd) return PremiumSportsStatus("Ended", PremiumSportsStatusKind.Ended)
    if (start == null) return PremiumSportsStatus("Time unavailable", PremiumSportsStatusKind.Unknown)
    val currentDate = now.atZone(displayZone).toLocalDate()
    // With a valid end, the event is Playing until that end. Without one, elapsed time decides:
    // under 1 hour is Playing, 1 to 2 hours is EndingSoon, and after that it is Ended.
    if (start <= now) {
        val elapsed = Duration.between(start, now)
        if (validEnd != null) return PremiumSportsStatus("Playing now", PremiumSportsStatusKind.Playing)
        return when {
            elapsed >= Duration.ofHours(2) -> PremiumSportsStatus("Ended", PremiumSportsStatusKind.Ended)
            elapsed >= Duration.ofHours(1) -> PremiumSportsStatus("Ending soon", PremiumSportsStatusKind.EndingSoon)
            else -> PremiumSportsStatus("Playing now", PremiumSportsStatusKind.Playing)
        }
    }

    // Rounds up to whole minutes, so a start 61 seconds away shows as 2 minutes.
    val totalMinutes = (Duration.between(now, start).toMillis() + 59_999L) / 60_000L
    // Days count only when the start falls on another display date: 1565 minutes gives "1 day 2H
    // 5min", while a start 30 minutes away just past midnight gives 0 days.
    val days = if (start.atZone(displayZone).toLocalDate() == currentDate) 0L else totalMinutes / (24 * 60)
    val remainingMinutes = totalMinutes - days * 24 * 60
    val base = "${remainingMinutes / 60}H ${remainingMinutes % 60}min"
    val duration = if (days == 0L) base else "$days ${if (days == 1L) "day" else "days"} $base"
    return PremiumSportsStatus("Starts in $duration", PremiumSportsStatusKind.Upcoming)
}

/**
 * Sort key with Playing first and Unknown last, independent of the enum's declaration order.
 */
internal fun PremiumSportsStatusKind.listPriority(): Int = when (this) {
    PremiumSportsStatusKind.Playing -> 0
    PremiumSportsStatusKind.EndingSoon -> 1
    PremiumSportsStatusKind.Upcoming -> 2
    PremiumSportsStatusKind.Ended -> 3
    PremiumSportsStatusKind.Unknown -> 4
}

/**
 * ET follows daylight saving through the New York zone, while EST and EDT are fixed offsets. Other
 * labels lose any UTC or GMT prefix and parse as offsets such as -03:00, throwing if invalid.
 */
private fun scheduleZone(label: String) = when (label.uppercase(Locale.ROOT)) {
    "ET" -> eastern
    "EST" -> ZoneOffset.ofHours(-5)
    "EDT" -> ZoneOffset.ofHours(-4)
    "UTC", "GMT", "Z" -> ZoneOffset.UTC
    else -> ZoneOffset.of(label.uppercase(Locale.ROOT).removePrefix("UTC").removePrefix("GMT"))
}
