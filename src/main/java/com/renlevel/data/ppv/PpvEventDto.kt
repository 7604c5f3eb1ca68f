/*
 * Holds one Ppv event as parsed by Gson; missing JSON keys leave zero, empty or false defaults.
 */
package com.renlevel.data.ppv

import com.google.gson.annotations.SerializedName

data class PpvEventDto(
    @SerializedName("number") val number: Int = 0,
    @SerializedName("time") val time: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("active") val active: Boolean = false,
)
