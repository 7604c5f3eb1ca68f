/*
 * Rebuilds PlayerArgs for the player destination and renders ExoPlayerScreen with them. Args come
 * from PlayerArgs.argsRegistry when the request id finds a parked entry. Otherwise they come from
 * string route arguments, which are URL-decoded, parsed with Gson and clamped into range. The
 * result is remembered per back stack entry, and the exit callback clears the shared argsState
 * before popping the back stack.
 */
package com.renlevel.ui.navigation

import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.google.gson.Gson
import com.renlevel.data.logging.AppEventLogger
import com.renlevel.ui.screens.player.PlayerArgs

/**
 * Player screen entry of `AppNavHost`.
 */
internal class AppNavHostPlayerEntry(
    val navController: NavHostController,
    val eventLogger: AppEventLogger,
    val argsState: MutableState<PlayerArgs?>,
) {
    @Composable
    operator fun invoke(
        contentScope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // Keyed on entry, so the registry lookup and all parsing run once per back stack entry,
        // not on every recomposition.
        val args =
            remember(entry) {
                val gson = Gson()
                val requestId = entry.arguments?.getString("requestId")
                val title = entry.arguments?.getString("title")
                val startIndex = entry.arguments?.getString("startIndex")
                val startPositionMs = entry.arguments?.getString("startPositionMs")
                val urlsRaw = entry.arguments?.getString("urls")
                val wlRaw = entry.arguments?.getString("watchlist")
                val qStartRaw = entry.arguments?.getString("queueStartIndex")
                val queueRaw = entry.arguments?.getString("queue")
                val hdrRaw = entry.arguments?.getString("headers")
                // Arguments parked under a request id take precedence over the route arguments.
                if (!requestId.isNullOrBlank()) {
                    val key = Uri.decode(requestId)
                    // If nothing is parked under the decoded key, parsing falls through to the
                    // route arguments below.
                    val parked = PlayerArgs.argsRegistry.remove(key)
                    if (parked != null) return@remember parked
                }
                val playerTitle = Uri.decode(title ?: "")
                // Urls arrive as one pipe-joined string. Blank pieces are dropped, so "a||b|"
                // gives [a, b], and a missing argument gives an empty list.
                val urls =
                    (urlsRaw ?: "")
                        .split("|")
                        .filter { it.isNotBlank() }
                // An unparseable start index becomes 0. An unparseable or negative start position
                // also becomes 0 ms.
                val idx = startIndex?.toIntOrNull() ?: 0
                val startPosMs =
                    startPositionMs
                        ?.toLongOrNull()
                        ?.coerceAtLeast(0L) ?: 0L
                // With three urls, index 7 becomes 2 and -1 becomes 0. With no urls, coerceIn(0,
                // -1) would throw on the empty range, hence the explicit 0.
                val safeIdx = if (urls.isEmpty()) 0 else idx.coerceIn(0, urls.lastIndex)
                // The watchlist item is URL-decoded JSON. A blank value or malformed JSON yields
                // null instead of failing, because runCatching absorbs the Gson exception.
                val wl =
                    wlRaw
                        ?.takeIf { it.isNotBlank() }
                        ?.let { encoded -> Uri.decode(encoded) }
                        ?.takeIf { it.isNotBlank() }
                        ?.let { json ->
                            runCatching {
                                gson.fromJson(
                                    json,
                                    com.renlevel.data.watchlist.ContinueWatchItem::class.java,
                                )
                            }.getOrNull()
                        }
                // The queue is a JSON array of PlayerQueueEntry. A null parse result or any
                // exception ends as an empty list.
                val queue =
                    queueRaw
                        ?.takeIf { it.isNotBlank() }
                        ?.let { encoded -> Uri.decode(encoded) }
                        ?.takeIf { it.isNotBlank() }
                        ?.let { json ->
                            runCatching {
                                gson
                                    .fromJson(
                                        json,
                                        Array<com.renlevel.ui.screens.player.PlayerQueueEntry>::class.java,
                                    )?.toList()
                                    .orEmpty()
                            }.getOrDefault(emptyList())
                        }.orEmpty()
                // Entries with blank urls are removed before the index is clamped, so
                // queueStartIndex counts positions in the filtered list.
                val cleanQueue =
                    queue.filter { it.url.isNotBlank() }
                // Same clamp as the url index: a start of 5 with two clean entries becomes 1, and
                // an empty queue skips coerceIn, which would throw.
                val safeQueueIdx =
                    if (cleanQueue.isEmpty()) {
                        0
                    } else {
                        (qStartRaw?.toIntOrNull() ?: 0)
                            .coerceIn(0, cleanQueue.lastIndex)
                    }
                // Headers are a decoded JSON object. A blank value, parse failure or non-map
                // result falls back to an empty map.
                val hdr =
                    hdrRaw
                        ?.takeIf { it.isNotBlank() }
                        ?.let { encoded -> Uri.decode(encoded) }
                        ?.takeIf { it.isNotBlank() }
                        ?.let { json ->
                            runCatching {
                                gson.fromJson(json, Map::class.java)
                                    as? Map<String, String>
                            }.getOrNull()
                        }
                        ?: emptyMap()
                // Built only from the sanitized values above, so each index is inside its list or
                // 0 when that list is empty.
                PlayerArgs(
                    title = playerTitle,
                    startIndex = safeIdx,
                    urls = urls,
                    startPositionMs = startPosMs,
                    headers = hdr,
                    watchlistItem = wl,
                    queueStartIndex = safeQueueIdx,
                    queueEntries = cleanQueue,
                )
            }
        com.renlevel.ui.screens.player.ExoPlayerScreen(
            urls = args.urls,
            initialSourceIndex = args.startIndex,
            initialPositionMs = args.startPositionMs,
            title = args.title,
            headers = args.headers,
            watchlistItem = args.watchlistItem,
            startQueueIndex = args.queueStartIndex,
            relatedContent = args.queueEntries,
            movieContext = args.movieMetadataContext,
            onExit =
                remember(
                    navController,
                    eventLogger,
                    args,
                ) {
                    { _: Long ->
                        argsState.value = null
                        // The exit callback's remember is keyed on args as well, so new args get a
                        // fresh callback. argsState is set to null first, so the shared holder no
                        // longer holds these args once the player is popped.
                        navController.popBackStack()
                    }
                },
        )
    }
}
