/*
 * Request body naming, as JSON file_id, the subtitle file to download.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesDownloadRequest(
    @SerializedName("file_id") val fileId: Long
)
