/*
 * Implements CallRecordingDatabase for Room at schema version 1 with the tables tbl_recordings and
 * tbl_whitelistNumber. createOpenHelper supplies a delegate that creates, drops, opens and
 * validates that schema, and Room calls it with the configuration built by Room.databaseBuilder.
 * onOpen stores the opened database and starts the tracker from createInvalidationTracker, which
 * watches both tables. recordingDao and clearAllTables then work on that open database.
 */
package com.dalbelix.auto.phone.callrecorder.free.Database;

import android.content.Context;

import app.calls.cache.CallRecordingDao;
import app.calls.cache.CallRecordingDaoImpl;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallRecordingDatabase_Impl extends CallRecordingDatabase {
  // Cached DAO. It is volatile so that the unlocked read in recordingDao sees a fully built
  // instance once another thread has set it.
  public volatile CallRecordingDao _recordingDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 1 is the schema version. The two strings passed after the delegate are the identity hashes
    // that RoomOpenHelper checks against room_master_table when the file opens, and the first
    // equals the value createAllTables writes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every column is NOT NULL with no default, and ID is the text primary key, so each insert
        // must supply all twelve values; the two flags are stored as INTEGER.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_recordings` (`ID` TEXT NOT NULL, `RecName` TEXT NOT NULL, `CallerName` TEXT NOT NULL, `CallerNumber` TEXT NOT NULL, `Path` TEXT NOT NULL, `Type` TEXT NOT NULL, `Date` TEXT NOT NULL, `Expiry_Date` TEXT NOT NULL, `Time` TEXT NOT NULL, `Duration` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, `isWhiteListed` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `tbl_whitelistNumber` (`id` TEXT NOT NULL, `Name` TEXT NOT NULL, `Number` TEXT NOT NULL, PRIMARY KEY(`id`))");
        // The master table holds a single row keyed 42 whose hash identifies this schema; INSERT
        // OR REPLACE keeps it at one row when creation runs again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '646512dce805a319bf300091f14ea041')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `tbl_recordings`");
        _db.execSQL("DROP TABLE IF EXISTS `tbl_whitelistNumber`");
        // Each registered callback is only checked for null here, both after dropping and in
        // onCreate; a null entry makes requireNonNull throw.
        List<RoomDatabase.Callback> _callbacks = CallRecordingDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(CallRecordingDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        List<RoomDatabase.Callback> _callbacks = CallRecordingDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(CallRecordingDatabase_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The database is stored and the invalidation tracker initialised before any callback's
        // onOpen runs, so the callbacks already see a ready database.
        CallRecordingDatabase_Impl.this.mDatabase = _db;
        CallRecordingDatabase_Impl.this.internalInitInvalidationTracker(_db);
        List<RoomDatabase.Callback> _callbacks = CallRecordingDatabase_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            CallRecordingDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers after a migration; neither table created above is an FTS
        // table.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape of tbl_recordings. The column arguments are name, type, not-null flag,
        // primary-key position (1 for ID, 0 for the rest), default value and created-from value;
        // capacity 12 matches the twelve columns.
        final HashMap<String, TableInfo.Column> _columnsTblRecordings = new HashMap<String, TableInfo.Column>(12);
        _columnsTblRecordings.put("ID", new TableInfo.Column("ID", "TEXT", true, 1, null, 1));
        _columnsTblRecordings.put("RecName", new TableInfo.Column("RecName", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("CallerName", new TableInfo.Column("CallerName", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("CallerNumber", new TableInfo.Column("CallerNumber", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Path", new TableInfo.Column("Path", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Type", new TableInfo.Column("Type", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Date", new TableInfo.Column("Date", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Expiry_Date", new TableInfo.Column("Expiry_Date", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Time", new TableInfo.Column("Time", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Duration", new TableInfo.Column("Duration", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("isFavourite", new TableInfo.Column("isFavourite", "INTEGER", true, 0, null, 1));
        _columnsTblRecordings.put("isWhiteListed", new TableInfo.Column("isWhiteListed", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblRecordings = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblRecordings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblRecordings = new TableInfo("tbl_recordings", _columnsTblRecordings, _foreignKeysTblRecordings, _indicesTblRecordings);
        // TableInfo.read loads the live table's columns, keys and indices. Any difference, such as
        // a missing column or a changed type, fails validation with both descriptions in the
        // message.
        final TableInfo _existingTblRecordings = TableInfo.read(_db, "tbl_recordings");
        if (!_infoTblRecordings.equals(_existingTblRecordings)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_recordings(com.dalbelix.auto.phone.callrecorder.free.Model.ModelRecordings_dalbelix).\n"
                  + " Expected:\n" + _infoTblRecordings + "\n"
                  + " Found:\n" + _existingTblRecordings);
        }
        // The same check for the three-column whitelist table, reached only when tbl_recordings
        // matched.
        final HashMap<String, TableInfo.Column> _columnsTblWhitelistNumber = new HashMap<String, TableInfo.Column>(3);
        _columnsTblWhitelistNumber.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsTblWhitelistNumber.put("Name", new TableInfo.Column("Name", "TEXT", true, 0, null, 1));
        _columnsTblWhitelistNumber.put("Number", new TableInfo.Column("Number", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTblWhitelistNumber = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTblWhitelistNumber = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTblWhitelistNumber = new TableInfo("tbl_whitelistNumber", _columnsTblWhitelistNumber, _foreignKeysTblWhitelistNumber, _indicesTblWhitelistNumber);
        final TableInfo _existingTblWhitelistNumber = TableInfo.read(_db, "tbl_whitelistNumber");
        if (!_infoTblWhitelistNumber.equals(_existingTblWhitelistNumber)) {
          return new RoomOpenHelper.ValidationResult(false, "tbl_whitelistNumber(com.dalbelix.auto.phone.callrecorder.free.Model.ModelWhitelisted_dalbelix).\n"
                  + " Expected:\n" + _infoTblWhitelistNumber + "\n"
                  + " Found:\n" + _existingTblWhitelistNumber);
        }
        // Both tables match, so the existing file is accepted.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "646512dce805a319bf300091f14ea041", "ea3e8e4527d5c1db6f5da24cf8151b0c");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // A null context is rejected before the helper factory is used.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Factory _factory = configuration.sqliteOpenHelperFactory;
    // The factory from the configuration builds the helper with the database name and the delegate
    // above, so the schema work runs when the database is first opened.
    return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, only writes to the two named tables mark data as
    // changed.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "tbl_recordings","tbl_whitelistNumber");
  }

  @Override
  public void clearAllTables() {
    // Must be called off the main thread. Both DELETEs run in one transaction, and endTransaction
    // in finally commits only when setTransactionSuccessful was reached, so if either DELETE
    // throws, both tables keep their rows. The tables themselves stay in place.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `tbl_recordings`");
      _db.execSQL("DELETE FROM `tbl_whitelistNumber`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public CallRecordingDao recordingDao() {
    // The unlocked read serves the usual case, and the check inside synchronized ensures every
    // caller gets the same CallRecordingDaoImpl.
    if (_recordingDao != null) {
      return _recordingDao;
    } else {
      synchronized(this) {
        if(_recordingDao == null) {
          _recordingDao = new CallRecordingDaoImpl(this);
        }
        return _recordingDao;
      }
    }
  }
}
