/*
 * Holds one subtitle choice: file id, language, title, flags and download count.
 */
package com.renlevel.data.opensubtitles

data class OpenSubtitlesSubtitleOption(
    val fileId: Long,
    val language: String,
    val title: String,
    val hearingImpaired: Boolean,
    val fromTrusted: Boolean,
    val downloadCount: Long
)
