/*
 * Gson model pairing a subtitle entry's id with its optional attributes object.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesSubtitleEntryDto(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("attributes")
    val attributes: OpenSubtitlesSubtitleAttributesDto? = null
)
