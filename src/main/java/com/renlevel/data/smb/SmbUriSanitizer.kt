package com.renlevel.data.smb

import android.net.Uri

/** Normalizes SMB URLs: backslashes become slashes and host and path segments are re-encoded. */
object SmbUriSanitizer {
    fun sanitize(rawUrl: String): Uri {
        if (!rawUrl.startsWith("smb://")) return Uri.parse(rawUrl)

        val normalized = rawUrl.replace('\\', '/')
        val schemeEnd = normalized.indexOf("://")
        require(schemeEnd > 0) { "Invalid SMB URL" }

        val afterScheme = normalized.substring(schemeEnd + 3)
        val pathStart = afterScheme.indexOf('/')
        val authority = if (pathStart >= 0) afterScheme.substring(0, pathStart) else afterScheme
        require(authority.isNotBlank()) { "SMB URL must include a server address" }

        val path = if (pathStart >= 0) afterScheme.substring(pathStart + 1) else ""
        val encodedPath = path
            .split('/')
            .joinToString("/") { segment -> encodeSegment(segment) }

        return Uri.Builder()
            .scheme("smb")
            .encodedAuthority(Uri.encode(Uri.decode(authority), "@:[]"))
            .apply {
                // With no slash after the host no path is set, while a lone trailing slash gives
                // the path /.
                if (pathStart >= 0) encodedPath("/$encodedPath")
            }
            .build()
    }

    /** Decodes first so an already encoded segment is not encoded twice. */
    private fun encodeSegment(segment: String): String = Uri.encode(Uri.decode(segment))
}
