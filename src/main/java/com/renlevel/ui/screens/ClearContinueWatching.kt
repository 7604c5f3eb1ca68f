/*
 * Clears the Continue Watching list for the given key through the repository, then shows the
 * resulting message as a short toast. It notifies ContinueWatchingSync only when the response
 * reports success, and calls onDone whatever the outcome.
 */
package com.renlevel.ui.screens

import android.content.Context
import android.widget.Toast
import com.renlevel.data.watchlist.ContinueWatchActionResponse
import com.renlevel.data.watchlist.ContinueWatchingRepository
import com.renlevel.data.watchlist.ContinueWatchingSync
import kotlin.coroutines.cancellation.CancellationException

internal suspend fun clearContinueWatching(
    context: Context,
    onDone: () -> Unit,
    repository: ContinueWatchingRepository,
    key: String,
) {
    // Any exception from clearWatchlist other than cancellation becomes an error response, so the toast and onDone still
    // run.
    val response =
        runCatching { repository.clearWatchlist(key) }
            .getOrElse {
                // Cancellation is rethrown, so a cancelled coroutine shows no toast and never
                // calls onDone.
                if (it is CancellationException) throw it
                ContinueWatchActionResponse(
                    status = "error",
                    message = it.message?.takeIf(String::isNotBlank) ?: "Unable to clear Continue Watching",
                    false,
                )
            }
    // A repository response with a null message falls back to the same fixed text.
    Toast
        .makeText(
            context,
            response.message ?: "Unable to clear Continue Watching",
            Toast.LENGTH_SHORT,
        ).show()
    if (response.isSuccess()) {
        ContinueWatchingSync.notifyChanged()
    }
    onDone()
}
