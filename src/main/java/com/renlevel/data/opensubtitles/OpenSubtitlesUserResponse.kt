/*
 * Gson wrapper whose "data" key holds the user fields, null when absent.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesUserResponse(
    @SerializedName("data")
    val data: OpenSubtitlesUserDataDto? = null
)
