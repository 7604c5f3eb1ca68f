/*
 * Turns a failed OpenSubtitles HTTP response into an exception whose message is built before the
 * superclass constructor runs. The error body is read once. A JSON message or first errors entry
 * is preferred, then a short raw excerpt, then fixed text chosen by status code.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.JsonParser
import okhttp3.ResponseBody

internal class OpenSubtitlesApiException(
    val httpCode: Int,
    errorBody: ResponseBody?
) : IllegalStateException(buildMessage(httpCode, errorBody)) {
    companion object {
        private fun buildMessage(code: Int, body: ResponseBody?): String {
            // Reading the body consumes it, and a failed read becomes an empty string.
            val raw = runCatching { body?.string() }.getOrNull().orEmpty().trim()
            // HTML error pages skip parsing and fall through to the status-code text.
            val looksLikeHtml = raw.startsWith("<") || raw.startsWith("<!DOCTYPE")
            if (raw.isNotBlank() && !looksLikeHtml) {
                val parsed = runCatching {
                    val json = JsonParser.parseString(raw).asJsonObject
                    json.get("message")?.takeUnless { it.isJsonNull }?.asString
                        ?.takeIf { it.isNotBlank() }
                        ?: json.getAsJsonArray("errors")?.firstOrNull()?.asString?.takeIf { it.isNotBlank() }
                }.getOrNull()
                // A body that is not HTML and cannot be parsed is cut to its first 120 characters.
                return when {
                    !parsed.isNullOrBlank() -> "OpenSubtitles: $parsed"
                    else -> "OpenSubtitles: ${raw.take(120)}"
                }
            }
            // Reached only for empty, blank or HTML bodies.
            return when (code) {
                401 -> "OpenSubtitles login required. Check credentials in Settings."
                406 -> "Daily subtitle download limit reached. Try again tomorrow or log in."
                429 -> "OpenSubtitles rate limit reached. Try again shortly."
                503 -> "OpenSubtitles is temporarily unavailable. Try again in a moment."
                else -> "OpenSubtitles request failed ($code)."
            }
        }
    }
}
