/*
 * Room table row that stores an EPG channel id, as the primary key, with an optional display name.
 */
package com.renlevel.data.television

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "television_epg_channels")
data class TelevisionEpgChannelEntity(
    @PrimaryKey val channelId: String,
    val displayName: String?
)
