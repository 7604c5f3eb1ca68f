package com.renlevel.data.einthusan

/** A resolved, directly playable stream for a movie. */
data class EinthusanPlayback(
    val title: String,
    val playbackUrl: String,
    val posterUrl: String?,
)
