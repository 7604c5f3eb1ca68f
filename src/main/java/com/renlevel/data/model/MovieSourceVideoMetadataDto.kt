/*
 * Video metadata for a source, read with Gson; the annotations map snake_case JSON keys to
 * camelCase fields, and every field is nullable and defaults to null.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

data class MovieSourceVideoMetadataDto(
    val width: Int? = null,
    val height: Int? = null,
    @SerializedName("resolution_label")
    val resolutionLabel: String? = null,
    val codec: String? = null,
    @SerializedName("mime_type")
    val mimeType: String? = null,
    val bitrate: Int? = null,
    @SerializedName("frame_rate")
    val frameRate: Float? = null,
    val hdr: String? = null,
)
