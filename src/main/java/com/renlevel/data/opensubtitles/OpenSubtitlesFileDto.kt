/*
 * One subtitle file entry: its numeric id and file name, both optional.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

data class OpenSubtitlesFileDto(
    @SerializedName("file_id") val fileId: Long? = null,
    @SerializedName("file_name") val fileName: String? = null
)
