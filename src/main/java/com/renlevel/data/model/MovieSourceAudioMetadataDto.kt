/*
 * Gson maps one audio track's JSON, renaming the mime_type, display_label and channel_label keys
 * to camelCase properties.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable and defaults to null.
 */
data class MovieSourceAudioMetadataDto(
    val language: String? = null,
    val codec: String? = null,
    @SerializedName("mime_type") val mimeType: String? = null,
    @SerializedName("display_label") val displayLabel: String? = null,
    val channels: Int? = null,
    @SerializedName("channel_label") val channelLabel: String? = null,
    val bitrate: Int? = null,
)
