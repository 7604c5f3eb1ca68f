/*
 * Gson model for a login reply; token stays null when absent.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesLoginResponse(
    @SerializedName("token")
    val token: String? = null
)
