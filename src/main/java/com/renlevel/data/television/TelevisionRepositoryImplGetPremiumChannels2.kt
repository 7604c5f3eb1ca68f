/*
 * Loads premium channels for a trimmed code from memory, then from a disk cache file, and
 * otherwise from the network; forceRefresh skips both caches. A code that looks like a URL is
 * fetched directly, otherwise it is appended to a fixed base path. The payload is parsed as M3U
 * and stored in both caches. If anything fails, either cache is returned instead, and the error is
 * rethrown only when neither has data.
 */
package com.renlevel.data.television

import android.util.Log

internal suspend fun TelevisionRepositoryImpl.getPremiumChannels(
    code: String,
    forceRefresh: Boolean,
    onProgress: (TelevisionRepositoryProgress) -> Unit
): List<TelevisionChannel> {
    val normalizedCode = code.trim()
    // A blank or whitespace-only code throws IllegalArgumentException before any cache lookup.
    require(normalizedCode.isNotBlank()) { "Premium code cannot be blank." }
    val cacheFile = premiumCacheFile(normalizedCode)
    if (!forceRefresh) {
        premiumCache[normalizedCode]?.let { return it }
        val diskResult = readPremiumChannelsFromDisk(cacheFile)
        if (diskResult != null) {
            premiumCache[normalizedCode] = diskResult
            return diskResult
        }
    }

    // runCatching also covers parsing and the disk write; if the write fails, premiumCache already
    // holds the parsed list, so the fallback returns it.
    return runCatching {
        val url = normalizedCode.takeIf { looksLikeUrl(it) } ?: "https://tv-portal.example/yourls/$normalizedCode"
        Log.d("TelevisionPremium", "playlistFetch forceRefresh=$forceRefresh code=$normalizedCode url=$url")
        onProgress(televisionProgress(8, "Connecting to premium playlist...", null))
        val playlistPayload =
            resolvePlaylistPayload(url) { progress, message, etaSeconds ->
                onProgress(televisionProgress(progress, message, etaSeconds))
            }
        onProgress(televisionProgress(72, "Parsing premium channels...", null))
        val parsed = parseM3u(playlistPayload, "premium:$normalizedCode")
        onProgress(televisionProgress(88, "Saving premium channels locally...", null))
        premiumCache[normalizedCode] = parsed
        writePremiumChannelsToDisk(cacheFile, parsed)
        onProgress(televisionProgress(100, "Premium channels ready", 0))
        parsed
    }.getOrElse { error ->
        // Fall back to cached channels when the fetch fails.
        val fallback = premiumCache[normalizedCode] ?: readPremiumChannelsFromDisk(cacheFile)
        if (fallback != null) {
            premiumCache[normalizedCode] = fallback
            Log.w("TelevisionPremium", "Using cached premium channels after network failure for code=$normalizedCode", error)
            return fallback
        }
        throw error
    }
}
