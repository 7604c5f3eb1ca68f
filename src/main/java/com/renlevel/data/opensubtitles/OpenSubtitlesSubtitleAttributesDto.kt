/*
 * Gson model of one subtitle's attributes, with nested feature details and a file list mapped from
 * snake_case keys.
 */
package com.renlevel.data.opensubtitles

import com.google.gson.annotations.SerializedName

/**
 * Scalars are nullable so absent keys stay null; files falls back to an empty list.
 */
data class OpenSubtitlesSubtitleAttributesDto(
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("release")
    val release: String? = null,
    @SerializedName("hearing_impaired")
    val hearingImpaired: Boolean? = null,
    @SerializedName("from_trusted")
    val fromTrusted: Boolean? = null,
    @SerializedName("download_count")
    val downloadCount: Long? = null,
    @SerializedName("feature_details")
    val featureDetails: OpenSubtitlesFeatureDetailsDto? = null,
    @SerializedName("files")
    val files: List<OpenSubtitlesFileDto> = emptyList()
)
