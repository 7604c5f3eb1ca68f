/*
 * Prepares redacted event text for the AI search, picks its endpoint and filters its matches.
 */
@file:JvmName("SportsAiChannelFinderKt")

package com.renlevel.data.sports

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

internal fun SportsEvent.aiEvent(): SportsAiEvent {
    return SportsAiEvent(
        title = publicLabel(headline),
        sport = sport.label,
        league = publicLabel(league),
        home = publicLabel(homeName),
        away = publicLabel(awayName),
        startUtc = startsAt?.toString().orEmpty(),
    )
}

/**
 * Masks http(s) URLs and credential pairs like token=abc, strips control characters, then
 * truncates, so placeholders count toward the limit.
 */
internal fun publicLabel(value: String, limit: Int = 200): String {
    return value
        .replace(Regex("https?://\\S+", RegexOption.IGNORE_CASE), "[URL omitted]")
        .replace(Regex("""(?i)(username|password|token|api_key)\s*[=:]\s*[^\s]+"""), "$1=[omitted]")
        .filter { !it.isISOControl() }
        .take(limit)
}

fun sportsAiEndpoint(configured: String, movieEndpoint: String): String {
    val value = configured.trim()
    if (value.isNotBlank()) return value

    // Falls back to ai_sports_channels.php beside the movie endpoint, without query or fragment;
    // non-HTTPS or unparsable input gives an empty string.
    return movieEndpoint.toHttpUrlOrNull()
        ?.takeIf { it.isHttps }
        ?.resolve("ai_sports_channels.php")
        ?.newBuilder()
        ?.query(null)
        ?.fragment(null)
        ?.build()
        ?.toString()
        .orEmpty()
}

internal fun validatedAiOptions(
    response: SportsAiChannelResponse,
    candidates: Map<String, SportsStreamOption>
): List<SportsStreamOption> {
    // Sorting before distinctBy keeps the highest-confidence option per key; ids missing from
    // candidates are dropped, and at most 20 remain.
    return response.matches.orEmpty()
        .filterNotNull()
        .filter { selection ->
            val confidence = selection.confidence?.takeIf(Double::isFinite) ?: return@filter false
            confidence in 0.85..1.0
        }
        .sortedByDescending { it.confidence }
        .mapNotNull { candidates[it.id] }
        .distinctBy { it.key }
        .take(20)
}
