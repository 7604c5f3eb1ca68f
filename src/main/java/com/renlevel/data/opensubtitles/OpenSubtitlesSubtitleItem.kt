/*
 * Subtitle result model where only release and year may be null, unlike the raw attributes.
 */
package com.renlevel.data.opensubtitles

data class OpenSubtitlesSubtitleItem(
    val id: String,
    val fileId: Long,
    val displayTitle: String,
    val language: String,
    val release: String?,
    val year: Int?,
    val hearingImpaired: Boolean,
    val fromTrusted: Boolean,
    val downloadCount: Long
)
