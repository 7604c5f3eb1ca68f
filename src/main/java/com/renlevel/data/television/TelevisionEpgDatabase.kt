/*
 * Room database, version 1, holding the channel, program and metadata tables and reached only
 * through epgDao.
 */
package com.renlevel.data.television

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        TelevisionEpgChannelEntity::class,
        TelevisionEpgProgramEntity::class,
        TelevisionEpgMetadataEntity::class,
    ],
    version = 1,
    exportSchema = true,
)
abstract class TelevisionEpgDatabase : RoomDatabase() {
    abstract fun epgDao(): TelevisionEpgDao
}
