package com.renlevel.data.television

/** A TV channel entry (or a directory when [isDirectory] is set) with its playback sources. */
data class TelevisionChannel(
    val title: String,
    val logoUrl: String?,
    val tvgId: String?,
    val group: String?,
    val activeViewers: Int? = null,
    val resolution: Int? = null,
    val isDirectory: Boolean,
    val channelKey: String,
    val sources: List<TelevisionChannelSource>,
) {
    /**
     * first() throws NoSuchElementException on an empty list, so reading this needs at least one
     * source.
     */
    val defaultSource: TelevisionChannelSource get() = sources.first()
    val sourceCount: Int get() = sources.size
}
