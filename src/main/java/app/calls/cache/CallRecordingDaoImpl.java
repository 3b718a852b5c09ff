/*
 * Implements the recording and whitelist data access interface on a Room database, turning each
 * call into SQL against the tbl_recordings and tbl_whitelistNumber tables. The constructor builds
 * one insertion or deletion adapter per entity and one reusable shared statement per fixed write
 * query. Write methods acquire a statement or adapter, bind arguments, run inside a database
 * transaction and release everything in a finally block. Reads either run at once and return a
 * value, as the whitelist check does, or return LiveData whose Callable runs the query again each
 * time the invalidation tracker reports a change to the named table.
 */
package app.calls.cache;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import contacts.model.Contact;
import contacts.model.Recording;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each field is final and set once in the constructor, so every method call on one instance shares
 * the same adapters and statements and the same database.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CallRecordingDaoImpl implements CallRecordingDao {
  // The database that every adapter, shared statement, transaction and query in this class runs
  // against.
  public final RoomDatabase __db;

  // Inserts a Recording into all twelve columns; INSERT OR ABORT means a row whose primary key
  // already exists fails with a constraint error rather than replacing the old row.
  public final EntityInsertionAdapter<Recording> __insertionAdapterOfRecording;

  // Inserts a Contact into the three whitelist columns, with the same abort-on-conflict rule as
  // the recording adapter.
  public final EntityInsertionAdapter<Contact> __insertionAdapterOfContact;

  // Deletes a Recording by its ID alone; every other field of the object passed in is ignored when
  // matching.
  public final EntityDeletionOrUpdateAdapter<Recording> __deletionAdapterOfRecording;

  // Deletes a whitelist Contact by its id alone, so a Contact whose id differs from the stored row
  // removes nothing even when the number matches.
  public final EntityDeletionOrUpdateAdapter<Contact> __deletionAdapterOfContact;

  // Shared statements compile their SQL once and hand out the same statement object; each acquire
  // must be paired with a release, which every write method below does in its finally block.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAllRecordings;

  public final SharedSQLiteStatement __preparedStmtOfDeleteAllWhitelistNumbers;

  public final SharedSQLiteStatement __preparedStmtOfSetFavourite;

  public final SharedSQLiteStatement __preparedStmtOfUpdateCaller;

  public final SharedSQLiteStatement __preparedStmtOfDeleteWhitelistByNumber;

  // Matches Expiry_Date by exact text equality, so only rows whose stored string is identical to
  // the bound argument are removed.
  public final SharedSQLiteStatement __preparedStmtOfDeleteExpired;

  // Only builds the adapters and statement holders; nothing is executed against the database until
  // one of the methods below is called.
  public CallRecordingDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecording = new EntityInsertionAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the bind indices used below: ID is 1, RecName 2 and so on up
        // to isWhiteListed at 12, so adding or moving a column means changing both lists together.
        return "INSERT OR ABORT INTO `tbl_recordings` (`ID`,`RecName`,`CallerName`,`CallerNumber`,`Path`,`Type`,`Date`,`Expiry_Date`,`Time`,`Duration`,`isFavourite`,`isWhiteListed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recording value) {
        // Each string field binds SQL NULL when it is null and the text otherwise, so a null field
        // in the object is stored as NULL rather than being handed to bindString.
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.recName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.recName);
        }
        if (value.callerName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.callerName);
        }
        if (value.callerNumber == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.callerNumber);
        }
        if (value.path == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.path);
        }
        if (value.type == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.type);
        }
        if (value.date == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.date);
        }
        if (value.expiryDate == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.expiryDate);
        }
        if (value.time == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.time);
        }
        if (value.duration == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.duration);
        }
        final int _tmp;
        // Booleans are stored as the integers 1 and 0; the read paths turn any non-zero value back
        // into true.
        _tmp = value.isFavourite ? 1 : 0;
        stmt.bindLong(11, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isWhiteListed ? 1 : 0;
        stmt.bindLong(12, _tmp_1);
      }
    };
    this.__insertionAdapterOfContact = new EntityInsertionAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // The three placeholders map to id at 1, Name at 2 and Number at 3, which is the order the
        // bind method below follows.
        return "INSERT OR ABORT INTO `tbl_whitelistNumber` (`id`,`Name`,`Number`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.number == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.number);
        }
      }
    };
    this.__deletionAdapterOfRecording = new EntityDeletionOrUpdateAdapter<Recording>(__db) {
      @Override
      public String createQuery() {
        // Removes at most one row, because ID is the key the deletion adapter matches on; handle
        // returns 0 when no row has that ID.
        return "DELETE FROM `tbl_recordings` WHERE `ID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Recording value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__deletionAdapterOfContact = new EntityDeletionOrUpdateAdapter<Contact>(__db) {
      @Override
      public String createQuery() {
        // This table's key column is the lower-case id, unlike the ID column of tbl_recordings.
        return "DELETE FROM `tbl_whitelistNumber` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Contact value) {
        if (value.id == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.id);
        }
      }
    };
    this.__preparedStmtOfDeleteAllRecordings = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_recordings";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllWhitelistNumbers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_whitelistNumber";
        return _query;
      }
    };
    this.__preparedStmtOfSetFavourite = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder 1 is the favourite flag and placeholder 2 is the id, so setFavourite must
        // bind in that order and not in its parameter order.
        final String _query = "UPDATE tbl_recordings SET isFavourite =?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateCaller = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders are CallerName at 1, CallerNumber at 2 and id at 3; updateCaller binds its
        // arguments in this order even though id comes first in its parameter list.
        final String _query = "UPDATE tbl_recordings SET CallerName =?,CallerNumber =?  WHERE id =?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteWhitelistByNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_whitelistNumber WHERE Number = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteExpired = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM tbl_recordings WHERE Expiry_Date=?";
        return _query;
      }
    };
  }

  @Override
  public void insertRecording(Recording recording) {
    // The assertion runs before the transaction opens; if the insert throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back, and the
    // exception, for example a duplicate ID under the abort rule, leaves this method.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfRecording.insert(recording);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void addWhitelistNumber(Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfContact.insert(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows removed, 1 when a row with the recording's ID existed and 0
  // otherwise.
  @Override
  public int deleteRecording(Recording recording) {
    int _result = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _result += __deletionAdapterOfRecording.handle(recording);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction pattern as deleteRecording, but the count returned by handle is discarded, so
  // callers cannot tell whether a row matched.
  @Override
  public void deleteWhitelistNumber(Contact contact) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfContact.handle(contact);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAllRecordings() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after endTransaction in the
    // finally block, so it goes back to the shared holder even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllRecordings.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the affected row count: with five stored recordings this
      // returns 5, and on an empty table it returns 0.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllRecordings.release(_stmt);
    }
  }

  // Clears every whitelist entry in one statement and returns how many rows were removed.
  @Override
  public int deleteAllWhitelistNumbers() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllWhitelistNumbers.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllWhitelistNumbers.release(_stmt);
    }
  }

  @Override
  public int setFavourite(String id, boolean isFavourite) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfSetFavourite.acquire();
    // The boolean is bound as 1 for true and 0 for false, the same encoding the insertion adapter
    // uses for isFavourite.
    int _argIndex = 1;
    final int _tmp;
    _tmp = isFavourite ? 1 : 0;
    _stmt.bindLong(_argIndex, _tmp);
    _argIndex = 2;
    // A null id binds NULL, and since id = NULL is never true in SQL, the update then changes no
    // rows and returns 0.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfSetFavourite.release(_stmt);
    }
  }

  // Overwrites both caller columns together; passing null for either name or number stores NULL in
  // that column instead of leaving its old value.
  @Override
  public int updateCaller(String id, String callerName, String callerNumber) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateCaller.acquire();
    int _argIndex = 1;
    if (callerName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, callerName);
    }
    _argIndex = 2;
    if (callerNumber == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, callerNumber);
    }
    _argIndex = 3;
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateCaller.release(_stmt);
    }
  }

  // Removes every whitelist row with exactly this number and returns the count, which can exceed 1
  // when the same number was added under different ids.
  @Override
  public int deleteWhitelistByNumber(String number) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteWhitelistByNumber.acquire();
    int _argIndex = 1;
    // A null number binds NULL, which never equals any stored value, so nothing is deleted and 0
    // is returned.
    if (number == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, number);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteWhitelistByNumber.release(_stmt);
    }
  }

  // Deletes only the rows whose Expiry_Date string equals the argument exactly; a null argument
  // matches nothing and returns 0.
  @Override
  public int deleteRecordingsByExpiry(String expiryDate) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExpired.acquire();
    int _argIndex = 1;
    if (expiryDate == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, expiryDate);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExpired.release(_stmt);
    }
  }

  // Runs synchronously on the calling thread and returns at once, unlike the LiveData reads below.
  @Override
  public boolean isWhitelisted(String number) {
    final String _sql = "SELECT EXISTS(SELECT * FROM tbl_whitelistNumber WHERE Number = ?)";
    // The second argument reserves one bind slot; the statement is released in the finally block
    // together with the closed cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (number == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, number);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final boolean _result;
      // EXISTS always yields one row holding 0 or 1, so the first row is read and 1 becomes true;
      // the else branch returns false if the cursor still comes back empty.
      if(_cursor.moveToFirst()) {
        final int _tmp;
        _tmp = _cursor.getInt(0);
        _result = _tmp != 0;
      } else {
        _result = false;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The statement is acquired once per call and lives as long as the returned LiveData; every
  // insert, delete or update on tbl_recordings makes the tracker run the Callable again and
  // publish a fresh list.
  @Override
  public LiveData<List<Recording>> getAllRecordings() {
    final String _sql = "SELECT * FROM tbl_recordings ORDER BY Time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument tells the tracker not to wrap each query run in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_recordings"}, false, new Callable<List<Recording>>() {
      @Override
      public List<Recording> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on every run, so the order of SELECT * does not
          // matter, but a missing column throws instead of yielding a half-filled Recording.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfRecName = CursorUtil.getColumnIndexOrThrow(_cursor, "RecName");
          final int _cursorIndexOfCallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CallerName");
          final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "CallerNumber");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Expiry_Date");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Time");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsWhiteListed = CursorUtil.getColumnIndexOrThrow(_cursor, "isWhiteListed");
          // Sized to the cursor's row count so the list does not grow while rows are added.
          final List<Recording> _result = new ArrayList<Recording>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recording _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRecName;
            _tmpRecName = _cursor.getString(_cursorIndexOfRecName);
            final String _tmpCallerName;
            _tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
            final String _tmpCallerNumber;
            _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            // Any non-zero stored value reads as true, so 1 and 0 written by the insertion adapter
            // read back as true and false.
            _tmpIsFavourite = _tmp != 0;
            final boolean _tmpIsWhiteListed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsWhiteListed);
            _tmpIsWhiteListed = _tmp_1 != 0;
            // Arguments must follow the Recording constructor's parameter order, which here
            // matches the twelve insert columns from ID to isWhiteListed.
            _item = new Recording(_tmpId,_tmpRecName,_tmpCallerName,_tmpCallerNumber,_tmpPath,_tmpType,_tmpDate,_tmpExpiryDate,_tmpTime,_tmpDuration,_tmpIsFavourite,_tmpIsWhiteListed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared query statement only when this Callable is collected, because the
      // LiveData may run call many times with the same statement.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // The type is bound once when the LiveData is created, so observing a different type needs a new
  // call; a null type matches no rows and yields an empty list.
  @Override
  public LiveData<List<Recording>> getRecordingsByType(String type) {
    final String _sql = "SELECT * FROM tbl_recordings WHERE Type=? ORDER BY Time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (type == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, type);
    }
    // Watches the whole tbl_recordings table, so a change to any recording, even one of another
    // type, runs the filtered query again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_recordings"}, false, new Callable<List<Recording>>() {
      @Override
      public List<Recording> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfRecName = CursorUtil.getColumnIndexOrThrow(_cursor, "RecName");
          final int _cursorIndexOfCallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CallerName");
          final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "CallerNumber");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Expiry_Date");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Time");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsWhiteListed = CursorUtil.getColumnIndexOrThrow(_cursor, "isWhiteListed");
          final List<Recording> _result = new ArrayList<Recording>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recording _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRecName;
            _tmpRecName = _cursor.getString(_cursorIndexOfRecName);
            final String _tmpCallerName;
            _tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
            final String _tmpCallerNumber;
            _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final boolean _tmpIsFavourite;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp != 0;
            final boolean _tmpIsWhiteListed;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsWhiteListed);
            _tmpIsWhiteListed = _tmp_1 != 0;
            _item = new Recording(_tmpId,_tmpRecName,_tmpCallerName,_tmpCallerNumber,_tmpPath,_tmpType,_tmpDate,_tmpExpiryDate,_tmpTime,_tmpDuration,_tmpIsFavourite,_tmpIsWhiteListed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // The flag is bound as 1 or 0, so passing true returns the rows stored with isFavourite 1 and
  // passing false returns those stored with 0.
  @Override
  public LiveData<List<Recording>> getFavouriteRecordings(boolean isfav) {
    final String _sql = "SELECT * FROM tbl_recordings WHERE isFavourite=? ORDER BY Time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = isfav ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // Setting the favourite flag on any row updates tbl_recordings, which makes this list run
    // again and gain or lose that row.
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_recordings"}, false, new Callable<List<Recording>>() {
      @Override
      public List<Recording> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "ID");
          final int _cursorIndexOfRecName = CursorUtil.getColumnIndexOrThrow(_cursor, "RecName");
          final int _cursorIndexOfCallerName = CursorUtil.getColumnIndexOrThrow(_cursor, "CallerName");
          final int _cursorIndexOfCallerNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "CallerNumber");
          final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "Path");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "Type");
          final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Date");
          final int _cursorIndexOfExpiryDate = CursorUtil.getColumnIndexOrThrow(_cursor, "Expiry_Date");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Time");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "Duration");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "isFavourite");
          final int _cursorIndexOfIsWhiteListed = CursorUtil.getColumnIndexOrThrow(_cursor, "isWhiteListed");
          final List<Recording> _result = new ArrayList<Recording>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Recording _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpRecName;
            _tmpRecName = _cursor.getString(_cursorIndexOfRecName);
            final String _tmpCallerName;
            _tmpCallerName = _cursor.getString(_cursorIndexOfCallerName);
            final String _tmpCallerNumber;
            _tmpCallerNumber = _cursor.getString(_cursorIndexOfCallerNumber);
            final String _tmpPath;
            _tmpPath = _cursor.getString(_cursorIndexOfPath);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpDate;
            _tmpDate = _cursor.getString(_cursorIndexOfDate);
            final String _tmpExpiryDate;
            _tmpExpiryDate = _cursor.getString(_cursorIndexOfExpiryDate);
            final String _tmpTime;
            _tmpTime = _cursor.getString(_cursorIndexOfTime);
            final String _tmpDuration;
            _tmpDuration = _cursor.getString(_cursorIndexOfDuration);
            final boolean _tmpIsFavourite;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsFavourite);
            _tmpIsFavourite = _tmp_1 != 0;
            final boolean _tmpIsWhiteListed;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsWhiteListed);
            _tmpIsWhiteListed = _tmp_2 != 0;
            _item = new Recording(_tmpId,_tmpRecName,_tmpCallerName,_tmpCallerNumber,_tmpPath,_tmpType,_tmpDate,_tmpExpiryDate,_tmpTime,_tmpDuration,_tmpIsFavourite,_tmpIsWhiteListed);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  // Observes tbl_whitelistNumber only; the query has no ORDER BY, so the order of contacts is
  // whatever order SQLite returns the rows in.
  @Override
  public LiveData<List<Contact>> getWhitelistNumbers() {
    final String _sql = "SELECT * FROM tbl_whitelistNumber";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"tbl_whitelistNumber"}, false, new Callable<List<Contact>>() {
      @Override
      public List<Contact> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The key column is looked up as lower-case id, matching the name used by the insertion
          // and deletion adapters for this table.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
          final int _cursorIndexOfNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "Number");
          final List<Contact> _result = new ArrayList<Contact>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Contact _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpNumber;
            _tmpNumber = _cursor.getString(_cursorIndexOfNumber);
            // Arguments follow the Contact constructor order of id, name and number, the same
            // order as the insert columns.
            _item = new Contact(_tmpId,_tmpName,_tmpNumber);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }
}
