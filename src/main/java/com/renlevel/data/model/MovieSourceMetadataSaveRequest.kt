/*
 * Request body that saves detected metadata for one movie source, where the video part may be null
 * but the audio tracks list must be given.
 */
package com.renlevel.data.model

import com.google.gson.annotations.SerializedName

data class MovieSourceMetadataSaveRequest(
    @SerializedName("movie_id") val movieId: String,
    val source: MovieSourceMetadataSourceDto,
    @SerializedName("detected_by") val detectedBy: MovieSourceMetadataDetectedByDto,
    val video: MovieSourceVideoMetadataDto?,
    @SerializedName("audio_tracks") val audioTracks: List<MovieSourceAudioMetadataDto>
)
