/*
 * Gson model for a search reply; data defaults to empty when absent.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesSearchResponse(
    @SerializedName("data")
    val data: List<OpenSubtitlesSubtitleEntryDto> = emptyList()
)
