/*
 * Parses a playback URL into the film id, name and credentials it carries, accepting only one host
 * and path; any mismatch or blank field yields null instead of a partial source.
 */
package com.renlevel.data.cdn

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

data class CdnPlaybackSource(
    val filmId: String,
    val movieName: String,
    val username: String,
    val password: String,
) {
    companion object {
        fun fromPlaybackUrl(url: String): CdnPlaybackSource? {
            val http = url.toHttpUrlOrNull() ?: return null
            if (http.host != "api.media-cdn.example") return null
            // Trailing slashes are trimmed, so /playmoviecdn/ matches too.
            if (http.encodedPath.trimEnd('/') != "/playmoviecdn") return null
            // Missing parameters become empty strings so the blank check below rejects them.
            val filmId = http.queryParameter("id").orEmpty()
            val movieName = http.queryParameter("name").orEmpty()
            val username = http.queryParameter("username").orEmpty()
            val password = http.queryParameter("password").orEmpty()
            if (filmId.isBlank() || movieName.isBlank() || username.isBlank() || password.isBlank()) return null
            return CdnPlaybackSource(
                filmId = filmId,
                movieName = movieName,
                username = username,
                password = password,
            )
        }
    }
}
