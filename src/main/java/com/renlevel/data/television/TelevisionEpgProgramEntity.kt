package com.renlevel.data.television

import androidx.room.Entity

/**
 * Composite key allows at most one program per channel per start time.
 */
@Entity(
    primaryKeys = ["channelId", "startMillis"],
)
data class TelevisionEpgProgramEntity(
    val channelId: String,
    val startMillis: Long,
    val stopMillis: Long,
    val title: String,
    val description: String?,
)
