/*
 * Gson binding for one currently-watched channel entry, with each field mapped from its snake_case
 * JSON key. All fields are nullable and default to null, so absent keys stay null.
 */
package com.renlevel.data.television

import com.google.gson.annotations.SerializedName

data class TelevisionCurrentlyWatchingChannelDto(
    @SerializedName("channel_name") val channelName: String? = null,
    @SerializedName("stream_id") val streamId: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("resolution") val resolution: Any? = null,
    @SerializedName("playback_url") val playbackUrl: String? = null,
    @SerializedName("logo_url") val logoUrl: String? = null,
    /** Accepts any JSON value or null. */
    @SerializedName("active_viewers") val activeViewers: Any? = null
)
