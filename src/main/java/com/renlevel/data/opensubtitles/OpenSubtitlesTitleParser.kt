/*
 * Turns a raw video title or file name into a search query. It strips a video file extension and
 * takes season and episode from the earliest of three episode patterns, cutting the text there. It
 * turns dots and underscores into spaces when there are at least two of them. It then takes out a
 * year from 1800 to 2100, found in parentheses or as the last word.
 */
package com.renlevel.data.opensubtitles

private val sxeRegex         = Regex("""S(\d{1,2})[\s._-]?E(\d{1,3})""", RegexOption.IGNORE_CASE)
private val numXNumRegex     = Regex("""(?<!\d)(\d{1,2})x(\d{1,3})(?!\d)""")
private val seasonWordRegex  = Regex("""Season[\s._](\d{1,2})[\s._]+Ep(?:isode)?[\s._](\d{1,3})""", RegexOption.IGNORE_CASE)
private val fileExtRegex     = Regex("""\.(?:mkv|mp4|avi|mov|m4v|ts|m2ts|wmv|flv|webm)$""", RegexOption.IGNORE_CASE)
private val yearParensRegex  = Regex("""\s*\((\d{4})\)\s*$""")
private val standaloneYearRegex = Regex("""^(\d{4})$""")

fun parseOpenSubtitlesTitle(rawTitle: String): ParsedOpenSubtitlesQuery {
    val trimmed = rawTitle.trim()
    if (trimmed.isBlank()) {
        return ParsedOpenSubtitlesQuery(rawTitle, "", null, null, null)
    }

    val cleaned = fileExtRegex.replace(trimmed, "")

    // 1. Episode pattern — find earliest match across all three patterns
    val epMatch = listOf(
        sxeRegex.find(cleaned),
        numXNumRegex.find(cleaned),
        seasonWordRegex.find(cleaned)
    ).filterNotNull().minByOrNull { it.range.first }

    val season: Int?
    val episode: Int?
    val withoutEpisode: String
    if (epMatch != null) {
        season = epMatch.groupValues[1].toIntOrNull()
        episode = epMatch.groupValues[2].toIntOrNull()
        // Everything from the episode marker on is dropped, so "Show.Name.S01E02.720p" keeps
        // "Show.Name.".
        withoutEpisode = cleaned.substring(0, epMatch.range.first)
    } else {
        season = null
        episode = null
        withoutEpisode = cleaned
    }

    // 2. Separator normalization
    val dotCount = withoutEpisode.count { it == '.' || it == '_' }
    // Two or more dots or underscores count as word separators, so "Show.Name." becomes "Show Name
    // "; a single dot, as in "Mr. Robot", stays.
    val normalized = if (dotCount >= 2) {
        withoutEpisode.replace('.', ' ').replace('_', ' ')
    } else {
        withoutEpisode
    }.replace("""\s{2,}""".toRegex(), " ").trimEnd('-', ' ', '.', '_').trim()

    // 3. Year extraction
    val parensMatch = yearParensRegex.find(normalized)
    val (parensYear, withoutParens) = if (parensMatch != null) {
        val y = parensMatch.groupValues[1].toIntOrNull()
        // A parenthesised year outside 1800..2100 gives no year but is still cut from the title,
        // and the trailing-word check below still runs.
        val validY = if (y != null && y in 1800..2100) y else null
        val strippedTitle = normalized.substring(0, parensMatch.range.first).trim()
        validY to strippedTitle
    } else {
        null to normalized
    }

    // Standalone trailing 4-digit year, tried when no valid year in parentheses was found
    val (yearValue, withoutYear) = if (parensYear == null) {
        val parts = withoutParens.split(" ")
        // A title that is only a year, such as "1917", has one part and is kept whole as the
        // title.
        if (parts.size > 1) {
            val last = parts.last()
            val yMatch = standaloneYearRegex.matchEntire(last)
            val y = yMatch?.groupValues?.getOrNull(1)?.toIntOrNull()
            if (y != null && y in 1800..2100) {
                y to parts.dropLast(1).joinToString(" ").trim()
            } else {
                null to withoutParens
            }
        } else {
            null to withoutParens
        }
    } else {
        parensYear to withoutParens
    }

    // If stripping leaves nothing, this falls back to the extension-stripped text, so "S01E02.mkv"
    // queries "S01E02".
    val title = withoutYear.ifBlank { cleaned }

    return ParsedOpenSubtitlesQuery(
        originalTitle = rawTitle,
        queryTitle = title,
        year = yearValue,
        seasonNumber = season,
        episodeNumber = episode
    )
}
