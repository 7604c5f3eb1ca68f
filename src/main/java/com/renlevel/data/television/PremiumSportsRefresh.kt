/*
 * Refreshes premium channels for several codes concurrently, forcing a repository refresh for each
 * code and returning one result per unique code in input order.
 */
package com.renlevel.data.television

import java.util.concurrent.CancellationException

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

suspend fun refreshPremiumSportsPlaylists(
    repository: TelevisionRepository,
    codes: List<String>
): List<PremiumSportsPlaylistRefresh> = coroutineScope {
    // Trimming comes before the dedup, so " a", "a" and "" lead to a single fetch for "a".
    codes.map(String::trim)
        .filter(String::isNotBlank)
        .distinct()
        .map { code ->
            async {
                try {
                    PremiumSportsPlaylistRefresh(
                        code = code,
                        channels = repository.getPremiumChannels(code, forceRefresh = true)
                    )
                } catch (cancellation: CancellationException) {
                    // Cancellation is rethrown so it still stops the whole scope.
                    throw cancellation
                } catch (_: Exception) {
                    // A failed fetch becomes null channels rather than an exception, because a
                    // failing child would cancel the scope and every sibling fetch.
                    PremiumSportsPlaylistRefresh(code = code, channels = null)
                }
            }
        }
        .awaitAll()
}
