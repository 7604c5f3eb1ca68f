/*
 * Room access to a cached EPG. Reads return channels by id and programs by channel, then by time;
 * replaceAll clears all three tables and inserts the new set plus its timestamp in one
 * transaction.
 */
package com.renlevel.data.television

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface TelevisionEpgDao {
    @Insert
    suspend fun insertChannels(channels: List<TelevisionEpgChannelEntity>)

    @Insert
    suspend fun insertPrograms(programs: List<TelevisionEpgProgramEntity>)

    @Insert
    suspend fun insertMetadata(metadata: TelevisionEpgMetadataEntity)

    @Query("SELECT * FROM television_epg_channels ORDER BY channelId ASC")
    suspend fun getChannels(): List<TelevisionEpgChannelEntity>

    @Query("SELECT * FROM television_epg_programs ORDER BY channelId ASC, startMillis ASC, stopMillis ASC, title ASC")
    suspend fun getPrograms(): List<TelevisionEpgProgramEntity>

    /**
     * Reads only the id 1 row, and returns null until replaceAll has run once.
     */
    @Query("SELECT lastUpdatedAtMillis FROM television_epg_metadata WHERE id = 1")
    suspend fun getLastUpdatedAtMillis(): Long?

    @Query("DELETE FROM television_epg_programs")
    suspend fun clearPrograms()

    @Query("DELETE FROM television_epg_channels")
    suspend fun clearChannels()

    @Query("DELETE FROM television_epg_metadata")
    suspend fun clearMetadata()

    /**
     * Plain inserts abort on a duplicate key, for example two programs with the same channel,
     * start, stop and title, and that rolls back the clears too.
     */
    @Transaction
    suspend fun replaceAll(
        channels: List<TelevisionEpgChannelEntity>,
        programs: List<TelevisionEpgProgramEntity>,
        updatedAtMillis: Long,
    ) {
        clearPrograms()
        clearChannels()
        clearMetadata()

        if (channels.isNotEmpty()) {
            insertChannels(channels)
        }
        if (programs.isNotEmpty()) {
            insertPrograms(programs)
        }

        // Written even when both lists are empty, so an empty refresh still gets a timestamp.
        insertMetadata(
            TelevisionEpgMetadataEntity(
                lastUpdatedAtMillis = updatedAtMillis,
            ),
        )
    }
}
