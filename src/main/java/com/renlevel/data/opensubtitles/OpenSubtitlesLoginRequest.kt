/*
 * Login body sending username and password as JSON fields, both required.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesLoginRequest(
    @SerializedName("username") val username: String,
    @SerializedName("password") val password: String
)
