/*
 * Models the whole events response: success flag, count of active events, and the event list.
 */
package com.renlevel.data.ppv

import com.google.gson.annotations.SerializedName

data class PpvResponseDto(
    @SerializedName("success") val success: Boolean = false,
    @SerializedName("generated") val generated: String? = null,
    @SerializedName("total_active") val totalActive: Int = 0,
    @SerializedName("events") val events: List<PpvEventDto> = emptyList(),
)
