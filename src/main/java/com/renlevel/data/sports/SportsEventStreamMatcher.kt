/*
 * Decides whether a stream listing title refers to a given sports event, and which streaming
 * services a text names. matches first requires a start time parsed from the title to fall within
 * 90 minutes of the event start. It then normalizes the title and team names through words and
 * alternatives, and looks for a home-versus-away pairing in either order, falling back to the
 * headline. The object keeps no mutable state, only precompiled patterns.
 */
package com.renlevel.data.sports

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import java.text.Normalizer
import java.util.Locale

object SportsEventStreamMatcher {
    /**
     * Unsuffixed, ET, EST and EDT times are all read in this zone, so the offset comes from the
     * zone's rules and not from the suffix.
     */
    private val eastern = ZoneId.of("America/New_York")
    private val utc = ZoneId.of("UTC")
    private val isoTime = Regex(
        "(\\d{4}-\\d{2}-\\d{2})[ T](\\d{2}:\\d{2}(?::\\d{2})?)(?:\\s*(ET|EST|EDT|UTC|GMT))?",
        RegexOption.IGNORE_CASE
    )
    private val monthTime = Regex(
        "\\b(Jan|Feb|Mar|Apr|May|Jun|Jul|Aug|Sep|Oct|Nov|Dec)\\s+" +
            "(\\d{1,2})\\s+(\\d{1,2}:\\d{2})\\s*(AM|PM)\\s+(ET|EST|EDT)\\b",
        RegexOption.IGNORE_CASE
    )
    /**
     * A separator counts only with whitespace on both sides, so "A @ B" matches but "A@B" does
     * not.
     */
    private val matchup = Regex("\\s(?:vs?\\.?|versus|at|@)\\s", RegexOption.IGNORE_CASE)
    private val noEvent = Regex("\\bno\\s+event\\b", RegexOption.IGNORE_CASE)
    /**
     * services lowercases the text and turns '+' into " plus " first, so "ESPN+" matches espnplus.
     * The lookahead rejects a following letter, as in "peacocks".
     */
    private val servicePatterns = mapOf(
        "peacock" to Regex("\\bpeacock(?:\\s*(?:premium|tv))?(?=$|[^a-z])"),
        "paramountplus" to Regex("\\bparamount\\s*plus(?=$|[^a-z])"),
        "espnplus" to Regex("\\bespn\\s*plus(?=$|[^a-z])"),
        "tsnplus" to Regex("\\btsn\\s*plus(?=$|[^a-z])"),
        "sportsnetplus" to Regex("\\bsportsnet\\s*plus(?=$|[^a-z])")
    )
    /**
     * Applied in order, only to Football text already normalized by words, so the patterns are
     * lowercase ASCII. For example, "man utd" becomes "manchester united".
     */
    private val aliases = listOf(
        "bayern(?: munich| munchen| muenchen)?" to "bayern",
        "man(?:chester)? (?:united|utd)" to "manchester united",
        "man(?:chester)? city" to "manchester city",
        "nott m forest|nottm forest|nottingham forest" to "nottingham forest",
        "tottenham(?: hotspur)?|spurs" to "tottenham",
        "paris saint germain|psg" to "psg",
        "borussia dortmund|dortmund" to "dortmund",
        "psv(?: eindhoven)?" to "psv",
        "inter(?: milan| internazionale)?" to "inter",
        "racing(?: santander)?" to "racing",
        "celta(?: de vigo)?" to "celta",
        "(?:rcd )?espanyol" to "espanyol",
        "atletico(?: de)? madrid" to "atletico madrid",
        "(?:real )?betis" to "betis",
        "newcastle(?: united)?" to "newcastle"
    ).map { Regex("\\b(?:${it.first})\\b") to it.second }

    /**
     * The window is inclusive: a 19:00 ET title fits events starting from 17:30 to 20:30 ET.
     */
    fun hasNearbyStart(title: String, event: SportsEvent): Boolean {
        val start = event.startsAt ?: return false
        return starts(title, start).any {
            Duration.between(start, it).abs() <= Duration.ofMinutes(90)
        }
    }

    /**
     * Only looks for a matchup or time cue and does not consult any event.
     */
    fun isEventTitle(value: String): Boolean = matchup.containsMatchIn(value) ||
        isoTime.containsMatchIn(value) || monthTime.containsMatchIn(value) ||
        noEvent.containsMatchIn(value)

    fun matches(title: String, event: SportsEvent): Boolean {
        if (!hasNearbyStart(title, event)) return false
        val text = words(title, event.sport)
        val home = event.homeName
        val away = event.awayName
        // Either side may use any of its alternatives. An '@' in the title was already turned into
        // "at" by words.
        if (home.isNotBlank() && away.isNotBlank()) {
            val homeAlternatives = alternatives(home, event.sport)
                .joinToString("|") { Regex.escape(it) }
            val awayAlternatives = alternatives(away, event.sport)
                .joinToString("|") { Regex.escape(it) }
            val pattern = "\\b(?:(?:$homeAlternatives)\\s+(?:vs?|versus|at)\\s+" +
                "(?:$awayAlternatives)|(?:$awayAlternatives)\\s+(?:vs?|versus|at)\\s+" +
                "(?:$homeAlternatives))\\b"
            return Regex(pattern).containsMatchIn(text)
        }
        // Without both team names, fall back to matching the whole headline.
        val headline = words(event.headline, event.sport)
        // The 12-character minimum keeps short headlines from matching inside unrelated titles by
        // chance.
        return headline.length >= 12 &&
            Regex("\\b${Regex.escape(headline)}\\b").containsMatchIn(text)
    }

    fun services(value: String): Set<String> {
        val text = value.lowercase(Locale.ROOT).replace("+", " plus ")
        return servicePatterns.filterValues { it.containsMatchIn(text) }.keys
    }

    private fun starts(title: String, reference: Instant): List<Instant> {
        val explicit = isoTime.findAll(title).mapNotNull { match ->
            runCatching {
                // runCatching drops impossible dates such as 2024-02-30 instead of failing the
                // whole title.
                val local = LocalDateTime.parse(match.groupValues[1] + "T" + match.groupValues[2])
                val zoneName = match.groupValues[3].uppercase(Locale.ROOT)
                val zone = if (zoneName in setOf("UTC", "GMT")) utc else eastern
                local.atZone(zone).toInstant()
            }.getOrNull()
        }.toList()
        // Month-day times are ignored whenever any ISO-style time parsed.
        if (explicit.isNotEmpty()) return explicit
        // With a reference in 2025, "Jan 3 7:30 PM ET" yields instants in 2024, 2025 and 2026, and
        // hasNearbyStart accepts any that is close. Feb 29 fails in non-leap years and is dropped.
        val year = reference.atZone(eastern).year
        // Titles without a year may refer to the previous, current or next year.
        return monthTime.findAll(title).flatMap { match ->
            (year - 1..year + 1).asSequence().mapNotNull { candidateYear ->
                runCatching {
                    val date = LocalDate.parse(
                        "$candidateYear ${match.groupValues[1].lowercase(Locale.ROOT)
                            .replaceFirstChar { it.titlecase(Locale.ROOT) }} ${match.groupValues[2]}",
                        DateTimeFormatter.ofPattern("uuuu MMM d", Locale.ENGLISH)
                    )
                    // The hour and meridiem are joined with no space, such as "7:30PM", to fit
                    // "h:mma".
                    val time = LocalTime.parse(
                        match.groupValues[3] + match.groupValues[4].uppercase(Locale.ROOT),
                        DateTimeFormatter.ofPattern("h:mma", Locale.ENGLISH)
                    )
                    date.atTime(time).atZone(eastern).toInstant()
                }.getOrNull()
            }
        }.toList()
    }

    private fun words(value: String, sport: Sport): String {
        // NFD decomposition plus mark removal turns "München" into "munchen" so the aliases can
        // match.
        val ascii = Normalizer.normalize(value, Normalizer.Form.NFD).replace(Regex("\\p{M}+"), "")
        // Rankings such as "#12" are removed before other punctuation collapses to spaces.
        var result = ascii.lowercase(Locale.ROOT).replace("@", " at ")
            .replace(Regex("#\\d+"), "").replace(Regex("[^a-z0-9]+"), " ")
            .replace(Regex("\\s+"), " ").trim()
        // Club suffixes are dropped, so "arsenal fc" becomes "arsenal".
        result = result.replace(Regex("\\b(?:afc|fc|cf|sc)\\b"), " ")
        result = result.replace(Regex("\\s+"), " ").trim()
        if (sport == Sport.Football) {
            aliases.forEach { (pattern, replacement) ->
                result = result.replace(pattern, replacement)
            }
        }
        // "N.Y. Jets" has become "n y jets" by this point and is expanded here.
        if (sport == Sport.NFL) result = result.replace(Regex("\\bn y jets\\b"), "new york jets")
        return result
    }

    /**
     * For MLB, "Chicago White Sox" gives "chicago white sox", "sox" and "chicago white". NBA adds
     * only the last word. For "New York Yankees", "new york" is skipped, and entries shorter than
     * three characters are removed.
     */
    private fun alternatives(name: String, sport: Sport): Set<String> = buildSet {
        val full = words(name, sport)
        add(full)
        if (sport in setOf(Sport.NFL, Sport.NBA, Sport.MLB)) {
            add(full.substringAfterLast(' '))
            if (sport in setOf(Sport.MLB, Sport.NFL) &&
                full.substringBeforeLast(' ') !in setOf("new york", "los angeles", "chicago")
            ) add(full.substringBeforeLast(' '))
        }
    }.filter { it.length >= 3 }.toSet()
}
