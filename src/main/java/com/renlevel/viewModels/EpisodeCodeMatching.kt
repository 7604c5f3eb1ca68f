/*
 * Turns playlist URLs and episode names into short keys that can be compared. The name query
 * parameter is pulled out of a URL, and raw names are decoded and cleaned, then reduced to a
 * season/episode code or an episode-only code.
 */
@file:JvmName("PopularCatchupEpisodesViewModelKt")

package com.renlevel.viewModels

import android.net.Uri
import kotlin.text.Regex
import kotlin.text.RegexOption

fun getNameParameter(playlistUrl: String?): String? {
    if (playlistUrl.isNullOrBlank()) return null
    // A parse failure and a blank parameter both give null, so callers get either a usable name or
    // nothing.
    return runCatching { Uri.parse(playlistUrl) }
        .getOrNull()
        ?.getQueryParameter("name")
        ?.takeIf { it.isNotBlank() }
}

// Reduces an episode name to a comparable key such as "s01e05", "e12" or the cleaned text
fun normalizeEpisodeCode(raw: String): String {
    val normalized = runCatching { Uri.decode(raw) }
        .getOrDefault(raw)
    val cleaned = normalized
        .replace('+', ' ')
        .trim()
        .lowercase()
        .replace('_', ' ')
        .replace('.', ' ')
        .replace('-', ' ')
        .replace(Regex("[^a-z0-9 ]"), " ")
        .replace(Regex("\\s+"), " ")
        .trim()

    // The season is padded to two digits but the episode is kept as written, so "S1.E5" cleans to
    // "s1 e5" and gives "s01e5".
    val seasonEpisode = Regex("""s\s*(\d{1,2})\s*e\s*(\d{1,4})""", RegexOption.IGNORE_CASE).find(cleaned)
    if (seasonEpisode != null) {
        val season = seasonEpisode.groupValues[1].padStart(2, '0')
        val episode = seasonEpisode.groupValues[2]
        return "s${season}e${episode}"
    }

    val episodeOnly = Regex("""\be\s*(\d{1,4})\b""", RegexOption.IGNORE_CASE).find(cleaned)
    if (episodeOnly != null) {
        return "e" + episodeOnly.groupValues[1]
    }

    return cleaned
}
