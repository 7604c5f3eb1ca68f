/*
 * Fills user credentials into a playback URL. Placeholder tokens are first replaced with encoded
 * credentials. Then, for http or https URLs, credentials in the path on one panel host and in
 * username or password query parameters are overwritten. Without credentials, the URL is returned
 * untouched.
 */
package com.renlevel.data.television

import android.net.Uri
import com.renlevel.data.prefs.AuthCredentials
import java.util.Locale

internal fun normalizeTelevisionPlaybackUrl(rawUrl: String, credentials: AuthCredentials?): String {
    if (rawUrl.isBlank()) return rawUrl
    val authenticated = credentials?.let {
        rawUrl.replace("YOUR_USERNAME", Uri.encode(it.username)).replace("YOUR_PASSWORD", Uri.encode(it.password))
    } ?: return rawUrl
    val uri = runCatching { Uri.parse(authenticated) }.getOrNull() ?: return authenticated
    val scheme = uri.scheme?.lowercase(Locale.ROOT)
    // Other schemes keep only the placeholder substitution.
    if (scheme != "http" && scheme != "https") return authenticated
    val host = uri.host?.trim().orEmpty().lowercase(Locale.ROOT)
    val pathSegments = uri.pathSegments
    var hasCredentials = false
    // On this panel the credentials are the first two path segments.
    val correctedPath = if (host == "stream-panel.example" && pathSegments.size >= 3) {
        hasCredentials = true
        buildString {
            append("/").append(Uri.encode(credentials.username)).append("/").append(Uri.encode(credentials.password))
            // Keeps the segments after the old credentials, so /a/b/123.ts becomes
            // /user/pass/123.ts.
            if (pathSegments.size > 2) append("/").append(pathSegments.drop(2).joinToString("/"))
        }
    } else null
    var rewritten = correctedPath?.let { uri.buildUpon().encodedPath(it).build() } ?: uri
    val hasQueryCredentials = uri.getQueryParameter("username") != null || uri.getQueryParameter("password") != null
    if (hasQueryCredentials) {
        hasCredentials = true
        val builder = rewritten.buildUpon().clearQuery()
        // Rebuilds the query in its original name order, replacing username and password values
        // and copying every value of each other name.
        uri.queryParameterNames.forEach { name ->
            when (name) {
                "username" -> builder.appendQueryParameter(name, credentials.username)
                "password" -> builder.appendQueryParameter(name, credentials.password)
                else -> uri.getQueryParameters(name).forEach { builder.appendQueryParameter(name, it) }
            }
        }
        rewritten = builder.build()
    }
    // When nothing was overwritten, the substituted string is returned as it is rather than a
    // reserialized Uri.
    return if (hasCredentials) rewritten.toString() else authenticated
}
