package com.dalbelix.auto.phone.callrecorder.free.Database;

import android.content.Context;

import app.calls.cache.CallRecordingDao;
import app.calls.cache.CallRecordingDaoImpl;

import c.s.g_2;
import c.s.h_2;
import c.s.i;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CallRecordingDatabase_Impl extends CallRecordingDatabase {
  public volatile CallRecordingDao _recordingDao;

  @Override
  public c.u.a.c_2 f(c.s.a configuration) {
    // The identity hash written into room_master_table below is the same string passed as the
    // first hash argument at the end of this constructor call.
    final i _openCallback = new i(configuration, new i.a(1) {
      @Override
      public void a(c.u.a.b_2 _db) {
        ((c.u.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `tbl_recordings` (`ID` TEXT NOT NULL, `RecName` TEXT NOT NULL, `CallerName` TEXT NOT NULL, `CallerNumber` TEXT NOT NULL, `Path` TEXT NOT NULL, `Type` TEXT NOT NULL, `Date` TEXT NOT NULL, `Expiry_Date` TEXT NOT NULL, `Time` TEXT NOT NULL, `Duration` TEXT NOT NULL, `isFavourite` INTEGER NOT NULL, `isWhiteListed` INTEGER NOT NULL, PRIMARY KEY(`ID`))");
        ((c.u.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `tbl_whitelistNumber` (`id` TEXT NOT NULL, `Name` TEXT NOT NULL, `Number` TEXT NOT NULL, PRIMARY KEY(`id`))");
        ((c.u.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((c.u.a.f.a) _db).d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '646512dce805a319bf300091f14ea041')");
      }

      @Override
      public void b(c.u.a.b_2 _db) {
        ((c.u.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `tbl_recordings`");
        ((c.u.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `tbl_whitelistNumber`");
        // Registered callbacks are only null-checked here; none is invoked.
        List<h_2.b_2> _callbacks = CallRecordingDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(CallRecordingDatabase_Impl.this.h.get(_i));
          }
        }
      }

      @Override
      public void c(c.u.a.b_2 _db) {
        List<h_2.b_2> _callbacks = CallRecordingDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(CallRecordingDatabase_Impl.this.h.get(_i));
          }
        }
      }

      @Override
      public void d(c.u.a.b_2 _db) {
        // The opened handle is stored before the callbacks run, so they can reach an open database
        // through this object.
        CallRecordingDatabase_Impl.this.a_4 = _db;
        CallRecordingDatabase_Impl.this.i(_db);
        List<h_2.b_2> _callbacks = CallRecordingDatabase_Impl.this.h;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            CallRecordingDatabase_Impl.this.h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void e(c.u.a.b_2 _db) {
      }

      @Override
      public void f(c.u.a.b_2 _db) {
        c.s.p.b_2.a(_db);
      }

      @Override
      public i.b_2 g(c.u.a.b_2 _db) {
        // The capacity of 12 matches the twelve columns. Every column is NOT NULL, and only ID has
        // primary-key position 1.
        final HashMap<String, c.s.p.c_2.a> _columnsTblRecordings = new HashMap<String, c.s.p.c_2.a>(12);
        _columnsTblRecordings.put("ID", new c.s.p.c_2.a("ID", "TEXT", true, 1, null, 1));
        _columnsTblRecordings.put("RecName", new c.s.p.c_2.a("RecName", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("CallerName", new c.s.p.c_2.a("CallerName", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("CallerNumber", new c.s.p.c_2.a("CallerNumber", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Path", new c.s.p.c_2.a("Path", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Type", new c.s.p.c_2.a("Type", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Date", new c.s.p.c_2.a("Date", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Expiry_Date", new c.s.p.c_2.a("Expiry_Date", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Time", new c.s.p.c_2.a("Time", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("Duration", new c.s.p.c_2.a("Duration", "TEXT", true, 0, null, 1));
        _columnsTblRecordings.put("isFavourite", new c.s.p.c_2.a("isFavourite", "INTEGER", true, 0, null, 1));
        _columnsTblRecordings.put("isWhiteListed", new c.s.p.c_2.a("isWhiteListed", "INTEGER", true, 0, null, 1));
        final HashSet<c.s.p.c_2.b_2> _foreignKeysTblRecordings = new HashSet<c.s.p.c_2.b_2>(0);
        final HashSet<c.s.p.c_2.d_2> _indicesTblRecordings = new HashSet<c.s.p.c_2.d_2>(0);
        final c.s.p.c_2 _infoTblRecordings = new c.s.p.c_2("tbl_recordings", _columnsTblRecordings, _foreignKeysTblRecordings, _indicesTblRecordings);
        final c.s.p.c_2 _existingTblRecordings = c.s.p.c_2.a(_db, "tbl_recordings");
        // Any difference in names, types, nullability or key position fails validation. The
        // message lists the expected and found schemas.
        if (!_infoTblRecordings.equals(_existingTblRecordings)) {
          return new i.b_2(false, "tbl_recordings(com.dalbelix.auto.phone.callrecorder.free.Model.ModelRecordings_dalbelix).\n"
                  + " Expected:\n" + _infoTblRecordings + "\n"
                  + " Found:\n" + _existingTblRecordings);
        }
        // The capacity of 3 matches the three columns, and id is the only key column.
        final HashMap<String, c.s.p.c_2.a> _columnsTblWhitelistNumber = new HashMap<String, c.s.p.c_2.a>(3);
        _columnsTblWhitelistNumber.put("id", new c.s.p.c_2.a("id", "TEXT", true, 1, null, 1));
        _columnsTblWhitelistNumber.put("Name", new c.s.p.c_2.a("Name", "TEXT", true, 0, null, 1));
        _columnsTblWhitelistNumber.put("Number", new c.s.p.c_2.a("Number", "TEXT", true, 0, null, 1));
        final HashSet<c.s.p.c_2.b_2> _foreignKeysTblWhitelistNumber = new HashSet<c.s.p.c_2.b_2>(0);
        final HashSet<c.s.p.c_2.d_2> _indicesTblWhitelistNumber = new HashSet<c.s.p.c_2.d_2>(0);
        final c.s.p.c_2 _infoTblWhitelistNumber = new c.s.p.c_2("tbl_whitelistNumber", _columnsTblWhitelistNumber, _foreignKeysTblWhitelistNumber, _indicesTblWhitelistNumber);
        final c.s.p.c_2 _existingTblWhitelistNumber = c.s.p.c_2.a(_db, "tbl_whitelistNumber");
        if (!_infoTblWhitelistNumber.equals(_existingTblWhitelistNumber)) {
          return new i.b_2(false, "tbl_whitelistNumber(com.dalbelix.auto.phone.callrecorder.free.Model.ModelWhitelisted_dalbelix).\n"
                  + " Expected:\n" + _infoTblWhitelistNumber + "\n"
                  + " Found:\n" + _existingTblWhitelistNumber);
        }
        // Both tables matched.
        return new i.b_2(true, null);
      }
    }, "646512dce805a319bf300091f14ea041", "ea3e8e4527d5c1db6f5da24cf8151b0c");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // A null context is rejected before the open helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.u.a.f.d_2 _factory = (c.u.a.f.d_2) configuration.a;
    return new c.u.a.f.c_2(_context, _name, _openCallback);
  }

  @Override
  public g_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both tables are listed, with no shadow tables and no views.
    return new g_2(this, _shadowTablesMap, _viewTables, "tbl_recordings","tbl_whitelistNumber");
  }

  @Override
  public CallRecordingDao recordingDao() {
    // Same double-checked pattern as the database singleton. The volatile field means other
    // threads see a fully built DAO.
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
