/*
 * Finds when a premium sports event ends by looking up the channel's guide data by tvg id and
 * comparing normalized fixture titles. fixtureIdentity reduces both the channel title and each
 * program title to one comparable key. premiumSportsEnd then keeps the matching program whose
 * start is nearest the given start.
 */
package com.renlevel.data.television

import java.time.Duration
import java.time.Instant
import java.text.Normalizer
import java.util.Locale

/**
 * Matches either an ISO-like date and time or a "May 3 8 PM" style stamp; the title is cut off
 * from the match onward.
 */
private val dateInFixture =
    Regex(
        """\(?\d{4}-\d{2}-\d{2}[ T]\d{1,2}:\d{2}|\b(?:Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)\s+\d{1,2}\s+\d{1,2}(?::\d{2})?\s*(?:AM|PM)""",
        RegexOption.IGNORE_CASE,
    )
private val ppvFixturePrefix =
    Regex("""^ppv\s*(?:event\s*)?(?:#?\s*\d+)?\s*[:|.-]?\s*""", RegexOption.IGNORE_CASE)
private val fixtureClockPrefix =
    Regex(
        """^\d{1,2}(?::\d{2})?(?:/\d{1,2}(?::\d{2})?)?\s*(?:am|pm)\s*[:|-]?\s*""",
        RegexOption.IGNORE_CASE,
    )
private val fixtureQuality =
    Regex(
        """\b(?:hd|sd|fhd|uhd|hevc|4k|1080p|720p)\b""",
        RegexOption.IGNORE_CASE,
    )
/**
 * Besides "vs" and "versus", "v" and "at" also count as separators; each becomes "v" once spaces
 * are filtered out.
 */
private val fixtureVersus = Regex("""\b(?:vs?\.?|versus|at)\b|@""", RegexOption.IGNORE_CASE)

// Cuts the title at an embedded date/time, then normalizes it to a comparable key.
private fun fixtureIdentity(title: String): String =
    Normalizer.normalize(
        dateInFixture.find(title)?.let { title.substring(0, it.range.first) } ?: title,
        Normalizer.Form.NFD,
    )
        .replace(Regex("\\p{M}+"), "")
        .lowercase(Locale.ROOT)
        .replace(Regex("""^\(\d+\)\s*"""), "")
        .replace(ppvFixturePrefix, "")
        .replace(fixtureQuality, "")
        .replace(Regex("""[()\[\]]"""), " ")
        .trim()
        .replace(fixtureClockPrefix, "")
        .trimStart(':')
        .replace(fixtureVersus, " v ")
        .filter(Char::isLetterOrDigit)

/**
 * Returns the stop time of the guide program whose fixture matches the channel title
 * and which starts closest to [start], within 90 minutes of it.
 */
fun premiumSportsEnd(
    channel: TelevisionChannel?,
    start: Instant?,
    epg: Map<String, TelevisionChannelEpg>,
): Instant? {
    if (channel == null || start == null) return null
    val id = channel.tvgId?.trim()?.takeIf(String::isNotBlank) ?: return null
    // Tries the exact tvg id key first, then falls back to the first key that is equal when case
    // is ignored.
    val channelEpg = epg[id] ?: epg.entries.firstOrNull { it.key.equals(id, ignoreCase = true) }?.value ?: return null
    val identity = fixtureIdentity(channel.title)
    // Example: "Arsenal vs Chelsea May 3 8 PM" is cut before "May" and gives "arsenalvchelsea", 15
    // characters, so it passes. Keys under 12 characters are rejected.
    if (identity.length < 12 || identity == "noevent") return null
    // The current and next programs are added to the schedule and deduplicated, so a program
    // listed in both counts once. When two programs are equally close, the first one listed wins.
    return (channelEpg.schedule + listOfNotNull(channelEpg.current, channelEpg.next))
        .distinct()
        .filter {
            val programStart = Instant.ofEpochMilli(it.startMillis)
            // A program must have a positive length, end after the start, begin within 90 minutes
            // of it on either side, and share the channel's fixture key.
            it.stopMillis > it.startMillis &&
                it.stopMillis > start.toEpochMilli() &&
                Duration.between(start, programStart).abs() <= Duration.ofMinutes(90) &&
                fixtureIdentity(it.title) == identity
        }
        .minByOrNull { Duration.between(start, Instant.ofEpochMilli(it.startMillis)).abs() }
        ?.stopMillis
        ?.let(Instant::ofEpochMilli)
}
