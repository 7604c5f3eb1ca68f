/*
 * Tries to turn a failed movie playback URL into a readable error message by requesting its first
 * bytes again and inspecting the response. URLs without "/playmovie" and series items return null
 * without any request, and any network or parsing error also yields null.
 */
package com.renlevel.ui.screens.player

import androidx.compose.runtime.State
import com.renlevel.data.watchlist.ContinueWatchItem
import okhttp3.OkHttpClient
import okhttp3.Request

internal suspend fun probePlaybackFailure(
    url: String,
    watchItemState: State<ContinueWatchItem?>,
    client: OkHttpClient,
    headers: Map<String, String>
): String? {
    if (!url.contains("/playmovie")) return null
    // A null item or a null mediaKind compares as not equal, so the probe still runs for it.
    if (watchItemState.value?.mediaKind.equals("series", ignoreCase = true)) return null
    return runCatching {
        val request = Request.Builder()
            .url(url)
            .get()
            .apply {
                // The Range header asks for the first 1024 bytes only; header() replaces existing
                // values, so a caller-supplied Range header overrides this one.
                header("Range", "bytes=0-1023")
                headers.forEach { (name, value) -> header(name, value) }
            }
            .build()
        client.newCall(request).execute().use { response ->
            val peek = response.peekBody(4096).string()
            // peekBody reads up to 4096 bytes without consuming the body. A non-blank parsed
            // message wins; otherwise a status of 400 or more gives, for example, "Playback
            // request failed (404).", and a JSON content type gives the generic text.
            OptimizedPlayerFactory.parseJsonErrorMessage(peek)?.takeIf { it.isNotBlank() }
                ?: when {
                    response.code >= 400 ->
                        "Playback request failed (${response.code})."
                    response.header("Content-Type").orEmpty().contains("json") ->
                        "Playback failed."
                    else -> null
                }
        }
    }.getOrNull()
}
