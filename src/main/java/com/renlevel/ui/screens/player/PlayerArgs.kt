/*
 * Turns the player screen's arguments into a navigation route string. Most fields go straight into
 * the query: URLs are encoded one by one and joined with '|', and the watchlist item, queue and
 * headers become Gson JSON, left blank when absent or empty. Otherwise the whole object is stored
 * in argsRegistry under a random UUID, and only that ID travels in the route.
 */
package com.renlevel.ui.screens.player

import android.net.Uri
import com.renlevel.data.watchlist.ContinueWatchItem
import com.google.gson.Gson
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

data class PlayerArgs(
    val title: String,
    val startIndex: Int,
    val urls: List<String>,
    val startPositionMs: Long = 0L,
    val headers: Map<String, String> = emptyMap(),
    val watchlistItem: ContinueWatchItem? = null,
    val queueStartIndex: Int = 0,
    val queueEntries: List<PlayerQueueEntry> = emptyList(),
    val movieMetadataContext: MoviePlaybackMetadataContext? = null
) {
    companion object {
        private val gson = Gson()
        /**
         * Thread-safe map keyed by request ID, shared by every instance; buildRoute only adds
         * entries.
         */
        val argsRegistry: ConcurrentHashMap<String, PlayerArgs> = ConcurrentHashMap()
    }

    fun buildRoute(): String {
        // Arguments with a metadata context, or too long for a route, are handed over via the registry.
        if (movieMetadataContext != null) {
            val requestId = UUID.randomUUID().toString()
            argsRegistry[requestId] = this
            // Keeps the full route's key set but blanks every value, so only requestId carries
            // data.
            return "player?requestId=" + Uri.encode(requestId) + "&title=&startIndex=0&startPositionMs=0&urls=&watchlist=&queueStartIndex=0&queue=&headers="
        }
        // Uri.encode turns a '|' inside any URL into %7C, so the separator stays unambiguous.
        val joinedUrls = urls.joinToString("|") { Uri.encode(it) }
        val encodedTitle = Uri.encode(title)
        val encodedWatchlist = Uri.encode(watchlistItem?.let(gson::toJson).orEmpty())
        val encodedQueue = Uri.encode(queueEntries.takeIf { it.isNotEmpty() }?.let(gson::toJson).orEmpty())
        val encodedHeaders = Uri.encode(headers.takeIf { it.isNotEmpty() }?.let(gson::toJson).orEmpty())
        val rawRoute = "player?requestId=&title=$encodedTitle&startIndex=$startIndex&startPositionMs=$startPositionMs&urls=$joinedUrls&watchlist=$encodedWatchlist&queueStartIndex=$queueStartIndex&queue=$encodedQueue&headers=$encodedHeaders"
        // For example, a route of 6,001 characters falls through to the registry path below.
        if (rawRoute.length <= 6_000) return rawRoute
        val requestId = UUID.randomUUID().toString()
        argsRegistry[requestId] = this
        return "player?requestId=" + Uri.encode(requestId) + "&title=&startIndex=0&startPositionMs=0&urls=&watchlist=&queueStartIndex=0&queue=&headers="
    }
}
