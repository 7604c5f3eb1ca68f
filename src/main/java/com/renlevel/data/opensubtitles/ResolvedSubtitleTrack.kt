/*
 * Carries one subtitle track's URL, language, display label and optional MIME type.
 */
package com.renlevel.data.opensubtitles

data class ResolvedSubtitleTrack(
    val url: String,
    val language: String,
    val label: String,
    val mimeType: String? = null
)
