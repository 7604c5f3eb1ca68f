/*
 * Turns loosely written artwork references into absolute URLs. The main method takes the first
 * comma-separated entry, unescapes "\/" and encodes spaces. It then keeps an existing scheme, adds
 * https to protocol-relative or host-like input, or joins the path to a base root. Optional steps
 * drop a poster path segment and switch https to http for listed hosts. firstValidCandidate
 * returns the first candidate that normalizes to a non-blank result, or null.
 */
package com.renlevel.ui.util

object ImageUrl {
    private const val DEFAULT_CDN_ROOT = "https://media.example/"

    /** The artwork URL as the image loader wants it ([normalizeUrl]), or null. */
    fun resolve(raw: String?): String? = normalizeUrl(raw)

    fun normalizeUrl(raw: String?): String? {
        // Blank hosts are skipped below, so the empty entry never matches and no switch to http
        // happens here.
        return normalizeUrlWithOptions(raw, preferHttpForHosts = setOf(""))
    }

    fun firstValidCandidate(
        candidates: List<String?>,
        base: String = DEFAULT_CDN_ROOT,
        preferHttpForHosts: Set<String> = emptySet(),
        stripImdbPosterPath: Boolean = false
    ): String? {
        for (item in candidates) {
            val normalized = normalizeUrlWithOptions(item, base, preferHttpForHosts, stripImdbPosterPath)
            if (!normalized.isNullOrBlank()) return normalized
        }
        return null
    }

    fun normalizeUrlWithOptions(
        raw: String?,
        base: String = DEFAULT_CDN_ROOT,
        preferHttpForHosts: Set<String> = emptySet(),
        stripImdbPosterPath: Boolean = false
    ): String? {
        // Example: "a.jpg, b.jpg" uses only "a.jpg". Null or blank input gives null.
        val value = raw?.split(",")?.firstOrNull()?.trim().orEmpty()
        if (value.isBlank()) return null

        var cleaned = value.replace("\\/", "/").replace(" ", "%20")

        cleaned = when {
            cleaned.startsWith("http://") || cleaned.startsWith("https://") -> cleaned
            cleaned.startsWith("//") -> "https:$cleaned"
            else -> {
                // A leading segment containing a dot is taken as a host without a scheme.
                val firstSegment = cleaned.substringBefore("/")
                when {
                    firstSegment.contains('.') && !firstSegment.contains(' ') -> "https://$cleaned"
                    // Trimming the root's trailing slash avoids a double slash before "/p/a.jpg".
                    cleaned.startsWith("/") -> "${base.trimEnd('/')}$cleaned"
                    else -> "${base.trimEnd('/')}/${cleaned.trimStart('/')}"
                }
            }
        }

        if (stripImdbPosterPath) {
            cleaned = cleaned.replace("/imdb/posters/", "/")
        }

        val schemeIdx = cleaned.indexOf("://")
        if (schemeIdx < 0) {
            cleaned = "$cleaned/"
        } else {
            val pathStart = cleaned.indexOf('/', schemeIdx + 3)
            if (pathStart >= 0) {
                val authority = cleaned.substring(0, pathStart)
                val path = cleaned.substring(pathStart)
                cleaned = authority + path
            }
        }

        if (preferHttpForHosts.isNotEmpty()) {
            // With no slash after the host, the empty default makes host blank, so a URL without a
            // path is never switched.
            val host = cleaned.substringAfter("://").substringBefore("/", "")
            if (host.isNotBlank() && preferHttpForHosts.contains(host) && cleaned.startsWith("https://")) {
                cleaned = "http://" + cleaned.removePrefix("https://")
            }
        }

        return cleaned
    }
}
