/*
 * Gson maps this record of video and audio metadata saved for one movie source, keyed by
 * fingerprint, index and size.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so Kotlin code can build an empty record, with its lists empty rather
 * than null.
 */
data class MovieSourceMetadataRecordDto(
    @SerializedName("source_fingerprint") val sourceFingerprint: String? = null,
    @SerializedName("source_index") val sourceIndex: Int? = null,
    @SerializedName("source_size") val sourceSize: Long? = null,
    @SerializedName("video_badges") val videoBadges: List<String> = emptyList(),
    @SerializedName("audio_badges") val audioBadges: List<String> = emptyList(),
    val video: MovieSourceVideoMetadataDto? = null,
    @SerializedName("audio_tracks") val audioTracks: List<MovieSourceAudioMetadataDto> = emptyList(),
    @SerializedName("updated_at") val updatedAt: String? = null
)
