/*
 * Single-row table whose id defaults to 1, the row getLastUpdatedAtMillis reads.
 */
package com.renlevel.data.television

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "television_epg_metadata")
data class TelevisionEpgMetadataEntity(
    @PrimaryKey val id: Int = 1,
    val lastUpdatedAtMillis: Long,
)
