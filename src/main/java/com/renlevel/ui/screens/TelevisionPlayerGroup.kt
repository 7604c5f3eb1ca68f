package com.renlevel.ui.screens

/**
 * One group of channels; the channel list may be empty.
 */
data class TelevisionPlayerGroup(
    val key: String,
    val label: String,
    val channels: List<TelevisionChannel>,
)
