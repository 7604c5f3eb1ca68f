package com.renlevel.data.television

/** Programme guide for one channel: current, next and the full schedule. */
data class TelevisionChannelEpg(
    val channelId: String,
    val displayName: String?,
    val current: TelevisionProgram?,
    val next: TelevisionProgram?,
    val schedule: List<TelevisionProgram> = emptyList(),
)
