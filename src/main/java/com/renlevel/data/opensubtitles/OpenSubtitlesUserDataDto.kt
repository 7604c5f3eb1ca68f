/*
 * Gson model of a user's download fields. Every field is nullable with a null default, so a
 * missing JSON key reads as null instead of failing.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesUserDataDto(
    @SerializedName("user_id")
    val userId: Long? = null,

    @SerializedName("username")
    val username: String? = null,

    @SerializedName("remaining_downloads")
    val remainingDownloads: Int? = null,

    @SerializedName("allowed_downloads")
    val allowedDownloads: Int? = null,

    @SerializedName("downloads_count")
    val downloadsCount: Int? = null
)
