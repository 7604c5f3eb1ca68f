/*
 * Feature details carrying an optional year and title, mapped from JSON by Gson.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesFeatureDetailsDto(
    @SerializedName("year") val year: Int? = null,
    @SerializedName("title") val title: String? = null
)
