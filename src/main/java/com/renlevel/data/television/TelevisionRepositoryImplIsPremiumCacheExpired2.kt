/*
 * Treats a blank code as expired; otherwise expired means isFresh rejects its cache file for
 * maxAgeMillis.
 */
package com.renlevel.data.television

private suspend fun TelevisionRepositoryImpl.isPremiumCacheExpired(code: String, maxAgeMillis: Long): Boolean {
    val normalized = code.trim()
    if (normalized.isBlank()) return true

    return !isFresh(premiumCacheFile(normalized), maxAgeMillis)
}
