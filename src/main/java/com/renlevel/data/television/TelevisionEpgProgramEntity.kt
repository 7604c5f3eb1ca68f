package com.renlevel.data.television

import androidx.room.Entity

/**
 * Composite key allows one program per channel, start, stop and title, so two programs that share
 * a start time but differ in title are both kept.
 */
@Entity(
    tableName = "television_epg_programs",
    primaryKeys = ["channelId", "startMillis", "stopMillis", "title"],
)
data class TelevisionEpgProgramEntity(
    val channelId: String,
    val startMillis: Long,
    val stopMillis: Long,
    val title: String,
    val description: String?,
)
