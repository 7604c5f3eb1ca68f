/*
 * Bundles resolution, bitrate and audio details, each held as a string.
 */
package com.renlevel.ui.screens

data class TelevisionPlaybackInfo(
    val resolution: String,
    val bitrate: String,
    val audio: String,
)
