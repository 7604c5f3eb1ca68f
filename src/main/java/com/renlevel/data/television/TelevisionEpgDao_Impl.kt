/*
 * Stores and reads a program guide in three Room tables: channels, programs, and a metadata row
 * holding a last-updated time. Each insert method passes entities to an EntityInsertAdapter, whose
 * bind fills the SQL placeholders from entity fields. Each read method steps a prepared statement
 * and rebuilds entities column by column. Writes go through performSuspending as writes in a
 * transaction, and reads go through it read-only. replaceAll wraps the interface's default body in
 * one transaction so its steps commit or roll back together.
 */
package com.renlevel.data.television

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TelevisionEpgDao_Impl(
  __db: RoomDatabase,
) : TelevisionEpgDao {
  /**
   * The single database every query and insert in this class runs against.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfTelevisionEpgChannelEntity: EntityInsertAdapter<TelevisionEpgChannelEntity>

  private val __insertAdapterOfTelevisionEpgProgramEntity: EntityInsertAdapter<TelevisionEpgProgramEntity>

  private val __insertAdapterOfTelevisionEpgMetadataEntity: EntityInsertAdapter<TelevisionEpgMetadataEntity>

  init {
    this.__db = __db
    this.__insertAdapterOfTelevisionEpgChannelEntity = object :
        EntityInsertAdapter<TelevisionEpgChannelEntity>() {
      // INSERT OR ABORT means a channel whose key is already stored fails the batch
      // instead of overwriting the old row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `television_epg_channels` (`channelId`,`displayName`) VALUES (?,?)"

      // Placeholders are 1-based and follow the column order in createQuery; a null displayName is
      // bound as SQL NULL instead of text.
      protected override fun bind(statement: SQLiteStatement, `entity`: TelevisionEpgChannelEntity) {
        statement.bindText(1, `entity`.channelId)
        val _tmpDisplayName: String? = `entity`.displayName
        if (_tmpDisplayName == null) {
          statement.bindNull(2)
        } else {
          statement.bindText(2, _tmpDisplayName)
        }
      }
    }
    this.__insertAdapterOfTelevisionEpgProgramEntity = object :
        EntityInsertAdapter<TelevisionEpgProgramEntity>() {
      // A program that collides with a stored key aborts the insert, so re-inserting the same
      // listings fails.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `television_epg_programs` (`channelId`,`startMillis`,`stopMillis`,`title`,`description`) VALUES (?,?,?,?,?)"

      // Binds five placeholders in the order channelId, startMillis, stopMillis, title,
      // description; only description is checked for null, and the other values are bound
      // directly.
      protected override fun bind(statement: SQLiteStatement, `entity`: TelevisionEpgProgramEntity) {
        statement.bindText(1, `entity`.channelId)
        statement.bindLong(2, `entity`.startMillis)
        statement.bindLong(3, `entity`.stopMillis)
        statement.bindText(4, `entity`.title)
        val _tmpDescription: String? = `entity`.description
        if (_tmpDescription == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpDescription)
        }
      }
    }
    this.__insertAdapterOfTelevisionEpgMetadataEntity = object :
        EntityInsertAdapter<TelevisionEpgMetadataEntity>() {
      // OR REPLACE overwrites a stored row with the same id, so inserting id 1 twice leaves one
      // row holding the second timestamp rather than failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `television_epg_metadata` (`id`,`lastUpdatedAtMillis`) VALUES (?,?)"

      protected override fun bind(statement: SQLiteStatement, `entity`: TelevisionEpgMetadataEntity) {
        // The id is converted with toLong because bindLong takes a Long.
        statement.bindLong(1, `entity`.id.toLong())
        statement.bindLong(2, `entity`.lastUpdatedAtMillis)
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, so if an ABORT on a duplicate
   * key throws, the whole list is rolled back rather than partly stored.
   */
  public override suspend fun insertChannels(channels: List<TelevisionEpgChannelEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTelevisionEpgChannelEntity.insert(_connection, channels)
  }

  public override suspend fun insertPrograms(programs: List<TelevisionEpgProgramEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTelevisionEpgProgramEntity.insert(_connection, programs)
  }

  /**
   * Inserts a single entity, so it relies on the replace rule of the metadata adapter rather than
   * a batch rollback.
   */
  public override suspend fun insertMetadata(metadata: TelevisionEpgMetadataEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTelevisionEpgMetadataEntity.insert(_connection, metadata)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun replaceAll(
    channels: List<TelevisionEpgChannelEntity>,
    programs: List<TelevisionEpgProgramEntity>,
    updatedAtMillis: Long,
  ): Unit = performInTransactionSuspending(__db) {
    // Calling the interface body through super keeps its logic, while the wrapper supplies the
    // transaction; an exception from any step rolls back every step.
    super@TelevisionEpgDao_Impl.replaceAll(channels, programs, updatedAtMillis)
  }

  /**
   * DELETE with no WHERE removes every program row; one step runs it, and no rows come back.
   */
  public override suspend fun clearPrograms(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM television_epg_programs"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Clears every channel row.
   */
  public override suspend fun clearChannels(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM television_epg_channels"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Clears every metadata row, so getLastUpdatedAtMillis returns null until metadata is inserted
   * again.
   */
  public override suspend fun clearMetadata(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM television_epg_metadata"
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  /**
   * Runs read-only with no transaction; ORDER BY channelId gives the same order on every call.
   */
  public override suspend fun getChannels(): List<TelevisionEpgChannelEntity> = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM television_epg_channels ORDER BY channelId"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
      val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
      val _result: MutableList<TelevisionEpgChannelEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TelevisionEpgChannelEntity
        val _tmpChannelId: String
        _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
        val _tmpDisplayName: String?
        if (_stmt.isNull(_columnIndexOfDisplayName)) {
          _tmpDisplayName = null
        } else {
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
        }
        _item = TelevisionEpgChannelEntity(channelId = _tmpChannelId, displayName = _tmpDisplayName)
        _result.add(_item)
      }
      _result
    }
  }

  public override suspend fun getPrograms(): List<TelevisionEpgProgramEntity> = performSuspending(__db, true,
      false) { _connection ->
    val _sql: String = "SELECT * FROM television_epg_programs ORDER BY channelId, startMillis"
    _connection.prepare(_sql).use { _stmt ->
      val _columnIndexOfChannelId: Int = getColumnIndexOrThrow(_stmt, "channelId")
      val _columnIndexOfStartMillis: Int = getColumnIndexOrThrow(_stmt, "startMillis")
      val _columnIndexOfStopMillis: Int = getColumnIndexOrThrow(_stmt, "stopMillis")
      val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
      val _columnIndexOfDescription: Int = getColumnIndexOrThrow(_stmt, "description")
      val _result: MutableList<TelevisionEpgProgramEntity> = mutableListOf()
      while (_stmt.step()) {
        val _item: TelevisionEpgProgramEntity
        val _tmpChannelId: String
        _tmpChannelId = _stmt.getText(_columnIndexOfChannelId)
        val _tmpStartMillis: Long
        _tmpStartMillis = _stmt.getLong(_columnIndexOfStartMillis)
        val _tmpStopMillis: Long
        _tmpStopMillis = _stmt.getLong(_columnIndexOfStopMillis)
        val _tmpTitle: String
        _tmpTitle = _stmt.getText(_columnIndexOfTitle)
        val _tmpDescription: String?
        if (_stmt.isNull(_columnIndexOfDescription)) {
          _tmpDescription = null
        } else {
          _tmpDescription = _stmt.getText(_columnIndexOfDescription)
        }
        _item =
            TelevisionEpgProgramEntity(channelId = _tmpChannelId, startMillis = _tmpStartMillis, stopMillis = _tmpStopMillis, title = _tmpTitle, description = _tmpDescription)
        _result.add(_item)
      }
      _result
    }
  }

  public override suspend fun getLastUpdatedAtMillis(): Long? = performSuspending(__db, true, false) { _connection ->
    val _sql: String = "SELECT lastUpdatedAtMillis FROM television_epg_metadata WHERE id = 1"
    _connection.prepare(_sql).use { _stmt ->
      val _result: Long?
      if (_stmt.step()) {
        val _tmp: Long?
        if (_stmt.isNull(0)) {
          _tmp = null
        } else {
          _tmp = _stmt.getLong(0)
        }
        _result = _tmp
      } else {
        _result = null
      }
      _result
    }
  }

  public companion object {
    /**
     * Returns an empty list because these queries use no type converters.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
