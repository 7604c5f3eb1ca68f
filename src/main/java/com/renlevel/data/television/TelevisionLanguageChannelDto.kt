/*
 * Gson fills one channel entry into this class, and any key absent from the payload leaves its
 * field null or false. The channel number and the tvg-id also accept several alternate key
 * spellings.
 */
package com.renlevel.data.television

import com.google.gson.annotations.SerializedName

data class TelevisionLanguageChannelDto(
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName(
        value = "tvg-chno",
        alternate = ["tvgChNo", "tvg_chno", "chno", "channel_number"],
    )
    val tvgChNo: String? = null,
    @SerializedName(
        value = "tvg-id",
        alternate = ["tvgId", "tvg_id", "id"],
    )
    val tvgId: String? = null,
    @SerializedName("group")
    val group: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("isDirectory")
    val isDirectory: Boolean = false,
)
