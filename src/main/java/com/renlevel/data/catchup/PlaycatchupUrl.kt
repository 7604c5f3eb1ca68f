/*
 * The URL is returned unchanged when any input is blank, it fails to parse, or its path contains
 * neither spelling. Otherwise only the missing credentials are appended.
 */
package com.renlevel.data.catchup

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

// Adds username/password query parameters to playcathup/playcatchup URLs that lack them.
fun withPlaycatchupCredentials(
    rawUrl: String?,
    username: String,
    password: String
): String? {
    if (rawUrl.isNullOrBlank()) return rawUrl
    if (username.isBlank()) return rawUrl
    if (password.isBlank()) return rawUrl

    // Unparseable input comes back as it was given, not as null.
    val url = runCatching { rawUrl.toHttpUrlOrNull() }.getOrNull() ?: return rawUrl

    val isPlaycatchup =
        url.encodedPath.contains("playcathup") ||
                url.encodedPath.contains("playcatchup")

    if (!isPlaycatchup) return rawUrl

    val builder = url.newBuilder()

    // A username already present with a value, even an empty one, is kept rather than replaced.
    if (url.queryParameter("username") == null) {
        builder.addQueryParameter("username", username)
    }

    if (url.queryParameter("password") == null) {
        builder.addQueryParameter("password", password)
    }

    return builder.build().toString()
}
