/*
 * Immutable record of one channel's title, playback URL, optional group, source key and channel
 * number.
 */
package com.renlevel.data.television

data class TelevisionChannelSource(
    val title: String,
    val playbackUrl: String,
    val group: String?,
    val sourceKey: String,
    /** `tvg-chno` when present. */
    val tvgChNo: String? = null
)
