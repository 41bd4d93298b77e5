/*
 * Implements the Room database for a single MetaData table. The open helper's delegate creates the
 * table together with room_master_table and its fixed row, runs registered callbacks on create and
 * open, and after a migration compares the live MetaData schema with the expected one, failing the
 * open on any difference. The invalidation tracker observes only MetaData. clearAllTables empties
 * that table inside a transaction and then compacts the file. metaDataDao builds its DAO once and
 * shares it between threads.
 */
package com.tordero.shop.common.analytics;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class Storage_Impl extends Storage {
  /**
   * Created on the first call to metaDataDao and reused after that; volatile so that the unlocked
   * first read in metaDataDao sees an instance fully built by another thread.
   */
  private volatile MetaDataDao _metaDataDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1 is passed to the delegate, and RoomOpenHelper routes the create, open and
    // migration-check events to the methods below.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // This column list must match the expectations built in validateMigration: id is the only
        // NOT NULL column and the autoincrement primary key, and every other column is nullable
        // TEXT.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MetaData` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `actId` TEXT, `amount` TEXT, `appOs` TEXT, `currentPageId` TEXT, `deviceIMEI` TEXT, `deviceName` TEXT, `downLoadSource` TEXT, `elementId` TEXT, `ext` TEXT, `from` TEXT, `orderNumber` TEXT, `prePageId` TEXT, `result` TEXT, `sessionDu` TEXT, `sessionId` TEXT, `sessionType` TEXT, `shopId` TEXT, `skuId` TEXT, `spuId` TEXT, `stayTime` TEXT, `time` TEXT, `type` TEXT, `userId` TEXT, `version` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes fixed row 42, which RoomOpenHelper reads back on open; the value must equal the
        // first string passed to RoomOpenHelper after this delegate, or the open check rejects the
        // file.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"993b1248f8bd72f53f41c89614159afe\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only MetaData is dropped; INSERT OR REPLACE in createAllTables overwrites the
        // room_master_table row when the tables are created again.
        _db.execSQL("DROP TABLE IF EXISTS `MetaData`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks may be null when no callbacks were registered, hence the guard; these run
        // only when the file is first created.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database reference and the invalidation tracker are set up before the callbacks run,
        // so a callback that queries through this database or observes MetaData finds them ready.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of MetaData, 25 columns; Column takes name, type, notNull and primary-key
        // position, so id is NOT NULL at key position 1 and the rest are nullable with position 0,
        // meaning not part of the key.
        final HashMap<String, TableInfo.Column> _columnsMetaData = new HashMap<String, TableInfo.Column>(25);
        _columnsMetaData.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMetaData.put("actId", new TableInfo.Column("actId", "TEXT", false, 0));
        _columnsMetaData.put("amount", new TableInfo.Column("amount", "TEXT", false, 0));
        _columnsMetaData.put("appOs", new TableInfo.Column("appOs", "TEXT", false, 0));
        _columnsMetaData.put("currentPageId", new TableInfo.Column("currentPageId", "TEXT", false, 0));
        _columnsMetaData.put("deviceIMEI", new TableInfo.Column("deviceIMEI", "TEXT", false, 0));
        _columnsMetaData.put("deviceName", new TableInfo.Column("deviceName", "TEXT", false, 0));
        _columnsMetaData.put("downLoadSource", new TableInfo.Column("downLoadSource", "TEXT", false, 0));
        _columnsMetaData.put("elementId", new TableInfo.Column("elementId", "TEXT", false, 0));
        _columnsMetaData.put("ext", new TableInfo.Column("ext", "TEXT", false, 0));
        _columnsMetaData.put("from", new TableInfo.Column("from", "TEXT", false, 0));
        _columnsMetaData.put("orderNumber", new TableInfo.Column("orderNumber", "TEXT", false, 0));
        _columnsMetaData.put("prePageId", new TableInfo.Column("prePageId", "TEXT", false, 0));
        _columnsMetaData.put("result", new TableInfo.Column("result", "TEXT", false, 0));
        _columnsMetaData.put("sessionDu", new TableInfo.Column("sessionDu", "TEXT", false, 0));
        _columnsMetaData.put("sessionId", new TableInfo.Column("sessionId", "TEXT", false, 0));
        _columnsMetaData.put("sessionType", new TableInfo.Column("sessionType", "TEXT", false, 0));
        _columnsMetaData.put("shopId", new TableInfo.Column("shopId", "TEXT", false, 0));
        _columnsMetaData.put("skuId", new TableInfo.Column("skuId", "TEXT", false, 0));
        _columnsMetaData.put("spuId", new TableInfo.Column("spuId", "TEXT", false, 0));
        _columnsMetaData.put("stayTime", new TableInfo.Column("stayTime", "TEXT", false, 0));
        _columnsMetaData.put("time", new TableInfo.Column("time", "TEXT", false, 0));
        _columnsMetaData.put("type", new TableInfo.Column("type", "TEXT", false, 0));
        _columnsMetaData.put("userId", new TableInfo.Column("userId", "TEXT", false, 0));
        _columnsMetaData.put("version", new TableInfo.Column("version", "TEXT", false, 0));
        // The table has no foreign keys or indices, so both expected sets are empty, and any index
        // present in the file would make the comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysMetaData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMetaData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMetaData = new TableInfo("MetaData", _columnsMetaData, _foreignKeysMetaData, _indicesMetaData);
        // Reads the live schema from the file; a missing column, a different type or a changed
        // nullability makes the equality false, and the open aborts with both shapes in the
        // message.
        final TableInfo _existingMetaData = TableInfo.read(_db, "MetaData");
        if (! _infoMetaData.equals(_existingMetaData)) {
          throw new IllegalStateException("Migration didn't properly handle MetaData(com.tordero.shop.common.analytics.MetaData).\n"
                  + " Expected:\n" + _infoMetaData + "\n"
                  + " Found:\n" + _existingMetaData);
        }
      }
    }, "993b1248f8bd72f53f41c89614159afe", "0f3e4642af7728d9dfc96974ea2728be");
    // The helper factory from the configuration picks the SQLite backend; this config supplies
    // only the context, the file name and the callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // MetaData is the only table registered, so observers can only be notified about that table.
    return new InvalidationTracker(this, "MetaData");
  }

  @Override
  public void clearAllTables() {
    // The work blocks on disk writes; calling this on the main thread throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, so it commits as one unit; the table and its schema
      // stay.
      _db.execSQL("DELETE FROM `MetaData`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint copies the committed deletion into the
      // main file, and VACUUM then shrinks it; VACUUM runs only when no outer transaction is still
      // open, because SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public MetaDataDao metaDataDao() {
    // Double-checked: the fast path reads the volatile field without locking, and the synchronized
    // block checks again, so two racing threads still build only one MetaDataDao_Impl.
    if (_metaDataDao != null) {
      return _metaDataDao;
    } else {
      synchronized(this) {
        if(_metaDataDao == null) {
          _metaDataDao = new MetaDataDao_Impl(this);
        }
        return _metaDataDao;
      }
    }
  }
}
