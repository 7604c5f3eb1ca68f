/*
 * Gson envelope for the currently-watching response: a status string and the list of channel
 * entries.
 */
package com.renlevel.data.television

import com.google.gson.annotations.SerializedName

data class TelevisionCurrentlyWatchingResponseDto(
    @SerializedName("status") val status: String? = null,
    @SerializedName("data") val data: List<TelevisionCurrentlyWatchingChannelDto>? = null
)
