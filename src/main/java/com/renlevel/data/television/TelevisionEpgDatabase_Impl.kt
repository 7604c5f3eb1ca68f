package com.renlevel.data.television

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import javax.annotation.processing.Generated
import kotlin.reflect.KClass

@Generated(value = ["androidx.room.RoomProcessor"])
@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class TelevisionEpgDatabase_Impl : TelevisionEpgDatabase() {
  private val _televisionEpgDao: Lazy<TelevisionEpgDao> = lazy {
    TelevisionEpgDao_Impl(this)
  }

  public override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1, "4390b6b571fa049f877aa30ccdc06cc9", "7c163b81eb386919ac62cd50e4a3219f") {
      public override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `television_epg_channels` (`channelId` TEXT NOT NULL, `displayName` TEXT, PRIMARY KEY(`channelId`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `television_epg_programs` (`channelId` TEXT NOT NULL, `startMillis` INTEGER NOT NULL, `stopMillis` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT, PRIMARY KEY(`channelId`, `startMillis`, `stopMillis`, `title`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `television_epg_metadata` (`id` INTEGER NOT NULL, `lastUpdatedAtMillis` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4390b6b571fa049f877aa30ccdc06cc9')")
      }

      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `television_epg_channels`")
        connection.execSQL("DROP TABLE IF EXISTS `television_epg_programs`")
        connection.execSQL("DROP TABLE IF EXISTS `television_epg_metadata`")
      }

      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      public override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsTelevisionEpgChannels: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTelevisionEpgChannels.put("channelId", TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelevisionEpgChannels.put("displayName", TableInfo.Column("displayName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTelevisionEpgChannels: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTelevisionEpgChannels: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTelevisionEpgChannels: TableInfo = TableInfo("television_epg_channels", _columnsTelevisionEpgChannels, _foreignKeysTelevisionEpgChannels, _indicesTelevisionEpgChannels)
        val _existingTelevisionEpgChannels: TableInfo = TableInfo.read(connection, "television_epg_channels")
        if (!_infoTelevisionEpgChannels.equals(_existingTelevisionEpgChannels)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |television_epg_channels(com.renlevel.data.television.TelevisionEpgChannelEntity).
              | Expected:
              |""".trimMargin() + _infoTelevisionEpgChannels + """
              |
              | Found:
              |""".trimMargin() + _existingTelevisionEpgChannels)
        }
        val _columnsTelevisionEpgPrograms: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTelevisionEpgPrograms.put("channelId", TableInfo.Column("channelId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelevisionEpgPrograms.put("startMillis", TableInfo.Column("startMillis", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelevisionEpgPrograms.put("stopMillis", TableInfo.Column("stopMillis", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelevisionEpgPrograms.put("title", TableInfo.Column("title", "TEXT", true, 4, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelevisionEpgPrograms.put("description", TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTelevisionEpgPrograms: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTelevisionEpgPrograms: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTelevisionEpgPrograms: TableInfo = TableInfo("television_epg_programs", _columnsTelevisionEpgPrograms, _foreignKeysTelevisionEpgPrograms, _indicesTelevisionEpgPrograms)
        val _existingTelevisionEpgPrograms: TableInfo = TableInfo.read(connection, "television_epg_programs")
        if (!_infoTelevisionEpgPrograms.equals(_existingTelevisionEpgPrograms)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |television_epg_programs(com.renlevel.data.television.TelevisionEpgProgramEntity).
              | Expected:
              |""".trimMargin() + _infoTelevisionEpgPrograms + """
              |
              | Found:
              |""".trimMargin() + _existingTelevisionEpgPrograms)
        }
        val _columnsTelevisionEpgMetadata: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTelevisionEpgMetadata.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTelevisionEpgMetadata.put("lastUpdatedAtMillis", TableInfo.Column("lastUpdatedAtMillis", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTelevisionEpgMetadata: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTelevisionEpgMetadata: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTelevisionEpgMetadata: TableInfo = TableInfo("television_epg_metadata", _columnsTelevisionEpgMetadata, _foreignKeysTelevisionEpgMetadata, _indicesTelevisionEpgMetadata)
        val _existingTelevisionEpgMetadata: TableInfo = TableInfo.read(connection, "television_epg_metadata")
        if (!_infoTelevisionEpgMetadata.equals(_existingTelevisionEpgMetadata)) {
          return RoomOpenDelegate.ValidationResult(false, """
              |television_epg_metadata(com.renlevel.data.television.TelevisionEpgMetadataEntity).
              | Expected:
              |""".trimMargin() + _infoTelevisionEpgMetadata + """
              |
              | Found:
              |""".trimMargin() + _existingTelevisionEpgMetadata)
        }
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  public override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "television_epg_channels",
        "television_epg_programs", "television_epg_metadata")
  }

  public override fun clearAllTables() {
    super.performClear(false, "television_epg_channels", "television_epg_programs",
        "television_epg_metadata")
  }

  public override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(TelevisionEpgDao::class, TelevisionEpgDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>,
      AutoMigrationSpec>): List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  public override fun epgDao(): TelevisionEpgDao = _televisionEpgDao.value
}
