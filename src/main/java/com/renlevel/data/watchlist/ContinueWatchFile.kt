/*
 * Gson model holding one name, read from the JSON "name" field.
 */
package com.renlevel.data.watchlist

import com.google.gson.annotations.SerializedName

data class ContinueWatchFile(
    @SerializedName("name") val name: String
)
