/*
 * Trailer video model with YouTube id, thumbnails and language; every field is nullable.
 */
package com.renlevel.data.model

data class KinocheckVideo(
    val id: String?,
    val youtube_video_id: String?,
    val title: String?,
    val youtube_thumbnail: String?,
    val thumbnail: String?,
    val language: String?
)
