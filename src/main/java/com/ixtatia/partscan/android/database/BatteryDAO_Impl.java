/*
 * Maps battery scan records between BatteryInfoTable objects and rows of battery_info_table
 * through the Room runtime. Writes use an insertion adapter, an update adapter and two reusable
 * statements, each run inside a begin, mark-successful, end transaction on the shared
 * RoomDatabase. The insert and delete are suspend-style and run on Room's coroutine executor,
 * while the two update methods block the calling thread. Reads run one SELECT and turn each cursor
 * row into a BatteryInfoTable, rebuilding a nested RegistrationFormDTO from seven flattened
 * columns. One read is LiveData that re-queries when the table changes; the other two are one-shot
 * suspend reads filtered on isSynced.
 */
package com.ixtatia.partscan.android.database;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixtatia.partscan.android.model.network.RegistrationFormDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Implements BatteryDAO over the RoomDatabase passed to the constructor. Bind positions are plain
 * integers matched to the placeholder order in each SQL string, so reordering a column list
 * without renumbering the binds would silently store values in the wrong columns. Read-side column
 * names are looked up by name instead, so they must match the table's column names exactly.
 */
public final class BatteryDAO_Impl implements BatteryDAO {
  /**
   * Database that every adapter and statement below is created against; its transaction calls wrap
   * each write, and its invalidation tracker drives the LiveData read.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and the code that binds one entity into it; only insert
   * uses it.
   */
  private final EntityInsertionAdapter<BatteryInfoTable> __insertionAdapterOfBatteryInfoTable;

  /**
   * Binds a whole entity into the UPDATE OR REPLACE statement keyed on id; only
   * updateBatteryInfoTable uses it.
   */
  private final EntityDeletionOrUpdateAdapter<BatteryInfoTable> __updateAdapterOfBatteryInfoTable;

  /**
   * Reusable DELETE-by-id statement. Each acquire must be paired with a release so the compiled
   * statement can be handed to the next caller.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteScanLogItem;

  /**
   * Reusable statement that sets routingDecisionRefresh on the rows matched by idAPI; only
   * updateRefresh uses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRefresh;

  /**
   * Only builds the adapter and statement objects. The SQL returned by their createQuery methods
   * is compiled when a statement is first needed, not here.
   */
  public BatteryDAO_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBatteryInfoTable = new EntityInsertionAdapter<BatteryInfoTable>(__db) {
      @Override
      public String createQuery() {
        // The column list and the 27 placeholders are in the same order as bind indices 1 to 27
        // below, with the seven RegistrationFormDTO fields last at 21 to 27. OR REPLACE means a
        // new row that collides with an existing one on a primary or unique key deletes the old
        // row instead of failing the insert.
        return "INSERT OR REPLACE INTO `battery_info_table` (`batteryId`,`priorityFlag`,`transportSafety`,`crashStatus`,`coolantStatus`,`performanceClass`,`notificationEmailId`,`batteryTimestamp`,`scanTimestamp`,`address`,`countryName`,`isSynced`,`scanType`,`reference`,`instantScanTimeStamp`,`idAPI`,`routingDecisionRefresh`,`id`,`routing_decision`,`entry_type`,`source`,`faultType`,`failureDetails`,`soc`,`soh`,`packaging`,`furtherInfo`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryInfoTable value) {
        if (value.getBatteryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBatteryId());
        }
        if (value.getPriorityFlag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPriorityFlag());
        }
        if (value.getTransportSafety() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransportSafety());
        }
        if (value.getCrashStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCrashStatus());
        }
        if (value.getCoolantStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoolantStatus());
        }
        if (value.getPerformanceClass() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPerformanceClass());
        }
        if (value.getNotificationEmailId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotificationEmailId());
        }
        if (value.getBatteryTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBatteryTimestamp());
        }
        // scanTimestamp is a boxed Long, so it needs a null branch even though a present value is
        // bound as an integer.
        if (value.getScanTimestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getScanTimestamp());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountryName());
        }
        // isSynced is tri-state: true is stored as 1, false as 0 and null as SQL NULL. The read
        // side reverses this, and the isSynced = 0 and isSynced = 1 filters in the two suspend
        // queries depend on these exact values.
        final Integer _tmp;
        if (value.isSynced() == null) {
          _tmp = null;
        } else {
          _tmp = value.isSynced() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        if (value.getScanType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getScanType());
        }
        if (value.getReference() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReference());
        }
        // instantScanTimeStamp and idAPI are boxed Longs handled like scanTimestamp: stored as
        // integers when present and NULL otherwise.
        if (value.getInstantScanTimeStamp() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getInstantScanTimeStamp());
        }
        if (value.getIdAPI() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getIdAPI());
        }
        if (value.getRoutingDecisionRefresh() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRoutingDecisionRefresh());
        }
        if (value.getId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getId());
        }
        // routing_decision comes from a primitive getter, so it has no null case and is always
        // stored as a number.
        stmt.bindLong(19, value.getRoutingDecision());
        if (value.getInputType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getInputType());
        }
        // The embedded registration form is flattened into columns 21 to 27. A null form sets all
        // seven columns to NULL, which is exactly the pattern the readers test for when they give
        // back a null form. A non-null form always writes source, faultType, soc, soh and
        // packaging as numbers, with soc and soh stored as doubles.
        final RegistrationFormDTO _tmpRegForm = value.getRegForm();
        if (_tmpRegForm != null) {
          stmt.bindLong(21, _tmpRegForm.getSource());
          stmt.bindLong(22, _tmpRegForm.getFaultType());
          if (_tmpRegForm.getFailureDetails() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpRegForm.getFailureDetails());
          }
          stmt.bindDouble(24, _tmpRegForm.getSoc());
          stmt.bindDouble(25, _tmpRegForm.getSoh());
          stmt.bindLong(26, _tmpRegForm.getPackaging());
          if (_tmpRegForm.getFurtherInfo() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpRegForm.getFurtherInfo());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
      }
    };
    this.__updateAdapterOfBatteryInfoTable = new EntityDeletionOrUpdateAdapter<BatteryInfoTable>(__db) {
      @Override
      public String createQuery() {
        // Sets the same 27 columns as the insert, plus a 28th placeholder in the WHERE clause that
        // picks the row by id. OR REPLACE applies when the new values break a constraint, for
        // example a unique key already held by another row; that conflicting row is removed
        // instead of the update failing.
        return "UPDATE OR REPLACE `battery_info_table` SET `batteryId` = ?,`priorityFlag` = ?,`transportSafety` = ?,`crashStatus` = ?,`coolantStatus` = ?,`performanceClass` = ?,`notificationEmailId` = ?,`batteryTimestamp` = ?,`scanTimestamp` = ?,`address` = ?,`countryName` = ?,`isSynced` = ?,`scanType` = ?,`reference` = ?,`instantScanTimeStamp` = ?,`idAPI` = ?,`routingDecisionRefresh` = ?,`id` = ?,`routing_decision` = ?,`entry_type` = ?,`source` = ?,`faultType` = ?,`failureDetails` = ?,`soc` = ?,`soh` = ?,`packaging` = ?,`furtherInfo` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, BatteryInfoTable value) {
        if (value.getBatteryId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBatteryId());
        }
        if (value.getPriorityFlag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPriorityFlag());
        }
        if (value.getTransportSafety() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTransportSafety());
        }
        if (value.getCrashStatus() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getCrashStatus());
        }
        if (value.getCoolantStatus() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCoolantStatus());
        }
        if (value.getPerformanceClass() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getPerformanceClass());
        }
        if (value.getNotificationEmailId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getNotificationEmailId());
        }
        if (value.getBatteryTimestamp() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getBatteryTimestamp());
        }
        if (value.getScanTimestamp() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getScanTimestamp());
        }
        if (value.getAddress() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAddress());
        }
        if (value.getCountryName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCountryName());
        }
        final Integer _tmp;
        if (value.isSynced() == null) {
          _tmp = null;
        } else {
          _tmp = value.isSynced() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp);
        }
        if (value.getScanType() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getScanType());
        }
        if (value.getReference() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getReference());
        }
        if (value.getInstantScanTimeStamp() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getInstantScanTimeStamp());
        }
        if (value.getIdAPI() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getIdAPI());
        }
        if (value.getRoutingDecisionRefresh() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getRoutingDecisionRefresh());
        }
        if (value.getId() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindLong(18, value.getId());
        }
        stmt.bindLong(19, value.getRoutingDecision());
        if (value.getInputType() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.getInputType());
        }
        final RegistrationFormDTO _tmpRegForm = value.getRegForm();
        if (_tmpRegForm != null) {
          stmt.bindLong(21, _tmpRegForm.getSource());
          stmt.bindLong(22, _tmpRegForm.getFaultType());
          if (_tmpRegForm.getFailureDetails() == null) {
            stmt.bindNull(23);
          } else {
            stmt.bindString(23, _tmpRegForm.getFailureDetails());
          }
          stmt.bindDouble(24, _tmpRegForm.getSoc());
          stmt.bindDouble(25, _tmpRegForm.getSoh());
          stmt.bindLong(26, _tmpRegForm.getPackaging());
          if (_tmpRegForm.getFurtherInfo() == null) {
            stmt.bindNull(27);
          } else {
            stmt.bindString(27, _tmpRegForm.getFurtherInfo());
          }
        } else {
          stmt.bindNull(21);
          stmt.bindNull(22);
          stmt.bindNull(23);
          stmt.bindNull(24);
          stmt.bindNull(25);
          stmt.bindNull(26);
          stmt.bindNull(27);
        }
        // id is bound twice: at 18 it rewrites id to its own value, and at 28 it selects the row.
        // For an entity with id 42 this runs SET ... id = 42 ... WHERE id = 42. If id is null,
        // WHERE id = NULL is never true in SQL, so no row changes and no error is raised.
        if (value.getId() == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindLong(28, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteScanLogItem = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM battery_info_table WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRefresh = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Matches on idAPI rather than the local id, so every row that shares the given idAPI gets
        // the new routingDecisionRefresh. Placeholder 1 is the new value and placeholder 2 is the
        // idAPI, the reverse of the method's parameter order.
        final String _query = "UPDATE battery_info_table SET routingDecisionRefresh = ? WHERE idAPI = ? ";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final BatteryInfoTable word,
      final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is skipped, and the endTransaction
        // in the finally block rolls the insert back.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns SQLite's row id for the inserted row, or -1 if the insert
          // did not happen. When OR REPLACE removes a conflicting row, the id returned is that of
          // the new row.
          final Long _result = __insertionAdapterOfBatteryInfoTable.insertAndReturnId(word);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public void updateBatteryInfoTable(final BatteryInfoTable batteryInfoTable) {
    // Room's guard against making this blocking call from a coroutine that is inside a suspending
    // Room transaction; it throws in that case.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns how many rows changed, but the count is dropped here, so a missing or null
      // id goes unnoticed by callers.
      __updateAdapterOfBatteryInfoTable.handle(batteryInfoTable);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deleteScanLogItem(final Long id, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is taken before the transaction begins. If another caller already
        // holds it, acquire hands out a separately compiled statement instead of waiting.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteScanLogItem.acquire();
        // A null id binds NULL, and id = NULL never matches, so the delete then removes nothing.
        if (id == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindLong(1, id);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value a Kotlin suspend function returning Unit expects from this
          // callable.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // The release sits after endTransaction in the finally block, so the statement is
          // returned even when the delete throws. Without it the statement would stay marked as
          // taken, and every later call would compile a fresh one.
          __preparedStmtOfDeleteScanLogItem.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public void updateRefresh(final Long idAPI, final String routingDecision) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRefresh.acquire();
    int _argIndex = 1;
    if (routingDecision == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, routingDecision);
    }
    _argIndex = 2;
    // A null idAPI matches no rows, because idAPI = NULL is never true, so the update then changes
    // nothing.
    if (idAPI == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindLong(_argIndex, idAPI);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of changed rows, which this method ignores.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, even on failure, for the same reason as in
      // deleteScanLogItem.
      __preparedStmtOfUpdateRefresh.release(_stmt);
    }
  }

  @Override
  public LiveData<List<BatteryInfoTable>> getAllBatteries() {
    final String _sql = "SELECT * FROM battery_info_table ORDER BY batteryTimestamp ASC";
    // The query has no parameters, hence 0 arguments. This one query object is reused for every
    // re-run and is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table array names what the tracker watches. The false argument means each run is not
    // wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"battery_info_table"}, false, new Callable<List<BatteryInfoTable>>() {
      @Override
      public List<BatteryInfoTable> call() throws Exception {
        // Runs the statement without copying the cursor (false) and with no cancellation signal
        // (null).
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run and reused for every row.
          // getColumnIndexOrThrow throws if a column is missing, so a table lacking any of these
          // 27 columns makes the whole read fail instead of returning partial objects.
          final int _cursorIndexOfBatteryId = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryId");
          final int _cursorIndexOfPriorityFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityFlag");
          final int _cursorIndexOfTransportSafety = CursorUtil.getColumnIndexOrThrow(_cursor, "transportSafety");
          final int _cursorIndexOfCrashStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "crashStatus");
          final int _cursorIndexOfCoolantStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "coolantStatus");
          final int _cursorIndexOfPerformanceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceClass");
          final int _cursorIndexOfNotificationEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationEmailId");
          final int _cursorIndexOfBatteryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryTimestamp");
          final int _cursorIndexOfScanTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTimestamp");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfInstantScanTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "instantScanTimeStamp");
          final int _cursorIndexOfIdAPI = CursorUtil.getColumnIndexOrThrow(_cursor, "idAPI");
          final int _cursorIndexOfRoutingDecisionRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "routingDecisionRefresh");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRoutingDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "routing_decision");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_type");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfFaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "faultType");
          final int _cursorIndexOfFailureDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "failureDetails");
          final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
          final int _cursorIndexOfSoh = CursorUtil.getColumnIndexOrThrow(_cursor, "soh");
          final int _cursorIndexOfPackaging = CursorUtil.getColumnIndexOrThrow(_cursor, "packaging");
          final int _cursorIndexOfFurtherInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "furtherInfo");
          // Sized from getCount so the list need not grow while rows are added. An empty table
          // gives an empty list, not null.
          final List<BatteryInfoTable> _result = new ArrayList<BatteryInfoTable>(_cursor.getCount());
          // moveToNext advances from before the first row and returns false past the last, so each
          // row is visited once in query order.
          while(_cursor.moveToNext()) {
            final BatteryInfoTable _item;
            final String _tmpBatteryId;
            if (_cursor.isNull(_cursorIndexOfBatteryId)) {
              _tmpBatteryId = null;
            } else {
              _tmpBatteryId = _cursor.getString(_cursorIndexOfBatteryId);
            }
            final String _tmpPriorityFlag;
            if (_cursor.isNull(_cursorIndexOfPriorityFlag)) {
              _tmpPriorityFlag = null;
            } else {
              _tmpPriorityFlag = _cursor.getString(_cursorIndexOfPriorityFlag);
            }
            final String _tmpTransportSafety;
            if (_cursor.isNull(_cursorIndexOfTransportSafety)) {
              _tmpTransportSafety = null;
            } else {
              _tmpTransportSafety = _cursor.getString(_cursorIndexOfTransportSafety);
            }
            final String _tmpCrashStatus;
            if (_cursor.isNull(_cursorIndexOfCrashStatus)) {
              _tmpCrashStatus = null;
            } else {
              _tmpCrashStatus = _cursor.getString(_cursorIndexOfCrashStatus);
            }
            final String _tmpCoolantStatus;
            if (_cursor.isNull(_cursorIndexOfCoolantStatus)) {
              _tmpCoolantStatus = null;
            } else {
              _tmpCoolantStatus = _cursor.getString(_cursorIndexOfCoolantStatus);
            }
            final String _tmpPerformanceClass;
            if (_cursor.isNull(_cursorIndexOfPerformanceClass)) {
              _tmpPerformanceClass = null;
            } else {
              _tmpPerformanceClass = _cursor.getString(_cursorIndexOfPerformanceClass);
            }
            final String _tmpNotificationEmailId;
            if (_cursor.isNull(_cursorIndexOfNotificationEmailId)) {
              _tmpNotificationEmailId = null;
            } else {
              _tmpNotificationEmailId = _cursor.getString(_cursorIndexOfNotificationEmailId);
            }
            final String _tmpBatteryTimestamp;
            if (_cursor.isNull(_cursorIndexOfBatteryTimestamp)) {
              _tmpBatteryTimestamp = null;
            } else {
              _tmpBatteryTimestamp = _cursor.getString(_cursorIndexOfBatteryTimestamp);
            }
            final Long _tmpScanTimestamp;
            if (_cursor.isNull(_cursorIndexOfScanTimestamp)) {
              _tmpScanTimestamp = null;
            } else {
              _tmpScanTimestamp = _cursor.getLong(_cursorIndexOfScanTimestamp);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpCountryName;
            if (_cursor.isNull(_cursorIndexOfCountryName)) {
              _tmpCountryName = null;
            } else {
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            }
            // Reverses the isSynced encoding: NULL stays null, 0 becomes false, and any other
            // integer becomes true, so a stored 2 would also read back as true.
            final Boolean _tmpIsSynced;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsSynced)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            }
            if (_tmp == null) {
              _tmpIsSynced = null;
            } else {
              _tmpIsSynced = _tmp != 0;
            }
            final String _tmpScanType;
            if (_cursor.isNull(_cursorIndexOfScanType)) {
              _tmpScanType = null;
            } else {
              _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final Long _tmpInstantScanTimeStamp;
            if (_cursor.isNull(_cursorIndexOfInstantScanTimeStamp)) {
              _tmpInstantScanTimeStamp = null;
            } else {
              _tmpInstantScanTimeStamp = _cursor.getLong(_cursorIndexOfInstantScanTimeStamp);
            }
            final Long _tmpIdAPI;
            if (_cursor.isNull(_cursorIndexOfIdAPI)) {
              _tmpIdAPI = null;
            } else {
              _tmpIdAPI = _cursor.getLong(_cursorIndexOfIdAPI);
            }
            final String _tmpRoutingDecisionRefresh;
            if (_cursor.isNull(_cursorIndexOfRoutingDecisionRefresh)) {
              _tmpRoutingDecisionRefresh = null;
            } else {
              _tmpRoutingDecisionRefresh = _cursor.getString(_cursorIndexOfRoutingDecisionRefresh);
            }
            final RegistrationFormDTO _tmpRegForm;
            // The form is rebuilt unless all seven of its columns are NULL. A row written with a
            // null form has seven NULLs and reads back as null. A row where only failureDetails
            // holds text still produces a form, with source, faultType, soc, soh and packaging
            // taken from NULL columns.
            if (!(_cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfFaultType) && _cursor.isNull(_cursorIndexOfFailureDetails) && _cursor.isNull(_cursorIndexOfSoc) && _cursor.isNull(_cursorIndexOfSoh) && _cursor.isNull(_cursorIndexOfPackaging) && _cursor.isNull(_cursorIndexOfFurtherInfo))) {
              final int _tmpSource;
              // The int and double fields are read without a null check, so a NULL column in a
              // partly filled form comes back as whatever the cursor returns for NULL, not as
              // null.
              _tmpSource = _cursor.getInt(_cursorIndexOfSource);
              final int _tmpFaultType;
              _tmpFaultType = _cursor.getInt(_cursorIndexOfFaultType);
              final String _tmpFailureDetails;
              if (_cursor.isNull(_cursorIndexOfFailureDetails)) {
                _tmpFailureDetails = null;
              } else {
                _tmpFailureDetails = _cursor.getString(_cursorIndexOfFailureDetails);
              }
              final double _tmpSoc;
              _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
              final double _tmpSoh;
              _tmpSoh = _cursor.getDouble(_cursorIndexOfSoh);
              final int _tmpPackaging;
              _tmpPackaging = _cursor.getInt(_cursorIndexOfPackaging);
              final String _tmpFurtherInfo;
              if (_cursor.isNull(_cursorIndexOfFurtherInfo)) {
                _tmpFurtherInfo = null;
              } else {
                _tmpFurtherInfo = _cursor.getString(_cursorIndexOfFurtherInfo);
              }
              // Only the two string fields of the form can carry null through this constructor;
              // the other five are primitives.
              _tmpRegForm = new RegistrationFormDTO(_tmpSource,_tmpFaultType,_tmpFailureDetails,_tmpSoc,_tmpSoh,_tmpPackaging,_tmpFurtherInfo);
            } else {
              _tmpRegForm = null;
            }
            // The constructor takes 17 scalar values plus the form. id, routing_decision and
            // entry_type are not constructor arguments, so they are assigned through setters right
            // after construction.
            _item = new BatteryInfoTable(_tmpBatteryId,_tmpPriorityFlag,_tmpTransportSafety,_tmpCrashStatus,_tmpCoolantStatus,_tmpPerformanceClass,_tmpNotificationEmailId,_tmpBatteryTimestamp,_tmpScanTimestamp,_tmpAddress,_tmpCountryName,_tmpIsSynced,_tmpScanType,_tmpReference,_tmpInstantScanTimeStamp,_tmpIdAPI,_tmpRoutingDecisionRefresh,_tmpRegForm);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            // routing_decision is read with getInt and no null check, matching the primitive it
            // was written from.
            _item.setRoutingDecision(_cursor.getInt(_cursorIndexOfRoutingDecision));
            final String _tmpInputType;
            if (_cursor.isNull(_cursorIndexOfInputType)) {
              _tmpInputType = null;
            } else {
              _tmpInputType = _cursor.getString(_cursorIndexOfInputType);
            }
            _item.setInputType(_tmpInputType);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing in finally frees the cursor even when a column lookup throws. The query object
          // itself stays alive for the next invalidation-triggered run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getUnsyncedBatteries(
      final Continuation<? super List<BatteryInfoTable>> continuation) {
    // isSynced = 0 does not match rows where isSynced is NULL. An entity saved with a null
    // isSynced therefore appears neither here nor in getSyncedBatteries, only in getAllBatteries.
    final String _sql = "SELECT * FROM battery_info_table WHERE isSynced = 0 ORDER BY batteryTimestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the callable on Room's query executor without a transaction. The
    // cancellation signal is handed to execute together with the callable.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BatteryInfoTable>>() {
      @Override
      public List<BatteryInfoTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The row mapping from here on follows getAllBatteries: the same column lookups, the
          // same isSynced decoding and the same rule for rebuilding the registration form.
          final int _cursorIndexOfBatteryId = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryId");
          final int _cursorIndexOfPriorityFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityFlag");
          final int _cursorIndexOfTransportSafety = CursorUtil.getColumnIndexOrThrow(_cursor, "transportSafety");
          final int _cursorIndexOfCrashStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "crashStatus");
          final int _cursorIndexOfCoolantStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "coolantStatus");
          final int _cursorIndexOfPerformanceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceClass");
          final int _cursorIndexOfNotificationEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationEmailId");
          final int _cursorIndexOfBatteryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryTimestamp");
          final int _cursorIndexOfScanTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTimestamp");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfInstantScanTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "instantScanTimeStamp");
          final int _cursorIndexOfIdAPI = CursorUtil.getColumnIndexOrThrow(_cursor, "idAPI");
          final int _cursorIndexOfRoutingDecisionRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "routingDecisionRefresh");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRoutingDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "routing_decision");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_type");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfFaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "faultType");
          final int _cursorIndexOfFailureDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "failureDetails");
          final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
          final int _cursorIndexOfSoh = CursorUtil.getColumnIndexOrThrow(_cursor, "soh");
          final int _cursorIndexOfPackaging = CursorUtil.getColumnIndexOrThrow(_cursor, "packaging");
          final int _cursorIndexOfFurtherInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "furtherInfo");
          final List<BatteryInfoTable> _result = new ArrayList<BatteryInfoTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BatteryInfoTable _item;
            final String _tmpBatteryId;
            if (_cursor.isNull(_cursorIndexOfBatteryId)) {
              _tmpBatteryId = null;
            } else {
              _tmpBatteryId = _cursor.getString(_cursorIndexOfBatteryId);
            }
            final String _tmpPriorityFlag;
            if (_cursor.isNull(_cursorIndexOfPriorityFlag)) {
              _tmpPriorityFlag = null;
            } else {
              _tmpPriorityFlag = _cursor.getString(_cursorIndexOfPriorityFlag);
            }
            final String _tmpTransportSafety;
            if (_cursor.isNull(_cursorIndexOfTransportSafety)) {
              _tmpTransportSafety = null;
            } else {
              _tmpTransportSafety = _cursor.getString(_cursorIndexOfTransportSafety);
            }
            final String _tmpCrashStatus;
            if (_cursor.isNull(_cursorIndexOfCrashStatus)) {
              _tmpCrashStatus = null;
            } else {
              _tmpCrashStatus = _cursor.getString(_cursorIndexOfCrashStatus);
            }
            final String _tmpCoolantStatus;
            if (_cursor.isNull(_cursorIndexOfCoolantStatus)) {
              _tmpCoolantStatus = null;
            } else {
              _tmpCoolantStatus = _cursor.getString(_cursorIndexOfCoolantStatus);
            }
            final String _tmpPerformanceClass;
            if (_cursor.isNull(_cursorIndexOfPerformanceClass)) {
              _tmpPerformanceClass = null;
            } else {
              _tmpPerformanceClass = _cursor.getString(_cursorIndexOfPerformanceClass);
            }
            final String _tmpNotificationEmailId;
            if (_cursor.isNull(_cursorIndexOfNotificationEmailId)) {
              _tmpNotificationEmailId = null;
            } else {
              _tmpNotificationEmailId = _cursor.getString(_cursorIndexOfNotificationEmailId);
            }
            final String _tmpBatteryTimestamp;
            if (_cursor.isNull(_cursorIndexOfBatteryTimestamp)) {
              _tmpBatteryTimestamp = null;
            } else {
              _tmpBatteryTimestamp = _cursor.getString(_cursorIndexOfBatteryTimestamp);
            }
            final Long _tmpScanTimestamp;
            if (_cursor.isNull(_cursorIndexOfScanTimestamp)) {
              _tmpScanTimestamp = null;
            } else {
              _tmpScanTimestamp = _cursor.getLong(_cursorIndexOfScanTimestamp);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpCountryName;
            if (_cursor.isNull(_cursorIndexOfCountryName)) {
              _tmpCountryName = null;
            } else {
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            }
            final Boolean _tmpIsSynced;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsSynced)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            }
            if (_tmp == null) {
              _tmpIsSynced = null;
            } else {
              // Rows that pass the isSynced = 0 filter hold 0 here, so they decode as false.
              _tmpIsSynced = _tmp != 0;
            }
            final String _tmpScanType;
            if (_cursor.isNull(_cursorIndexOfScanType)) {
              _tmpScanType = null;
            } else {
              _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final Long _tmpInstantScanTimeStamp;
            if (_cursor.isNull(_cursorIndexOfInstantScanTimeStamp)) {
              _tmpInstantScanTimeStamp = null;
            } else {
              _tmpInstantScanTimeStamp = _cursor.getLong(_cursorIndexOfInstantScanTimeStamp);
            }
            final Long _tmpIdAPI;
            if (_cursor.isNull(_cursorIndexOfIdAPI)) {
              _tmpIdAPI = null;
            } else {
              _tmpIdAPI = _cursor.getLong(_cursorIndexOfIdAPI);
            }
            final String _tmpRoutingDecisionRefresh;
            if (_cursor.isNull(_cursorIndexOfRoutingDecisionRefresh)) {
              _tmpRoutingDecisionRefresh = null;
            } else {
              _tmpRoutingDecisionRefresh = _cursor.getString(_cursorIndexOfRoutingDecisionRefresh);
            }
            final RegistrationFormDTO _tmpRegForm;
            // As in the LiveData read, a form comes back null only when all seven form columns are
            // NULL.
            if (!(_cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfFaultType) && _cursor.isNull(_cursorIndexOfFailureDetails) && _cursor.isNull(_cursorIndexOfSoc) && _cursor.isNull(_cursorIndexOfSoh) && _cursor.isNull(_cursorIndexOfPackaging) && _cursor.isNull(_cursorIndexOfFurtherInfo))) {
              final int _tmpSource;
              _tmpSource = _cursor.getInt(_cursorIndexOfSource);
              final int _tmpFaultType;
              _tmpFaultType = _cursor.getInt(_cursorIndexOfFaultType);
              final String _tmpFailureDetails;
              if (_cursor.isNull(_cursorIndexOfFailureDetails)) {
                _tmpFailureDetails = null;
              } else {
                _tmpFailureDetails = _cursor.getString(_cursorIndexOfFailureDetails);
              }
              final double _tmpSoc;
              _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
              final double _tmpSoh;
              _tmpSoh = _cursor.getDouble(_cursorIndexOfSoh);
              final int _tmpPackaging;
              _tmpPackaging = _cursor.getInt(_cursorIndexOfPackaging);
              final String _tmpFurtherInfo;
              if (_cursor.isNull(_cursorIndexOfFurtherInfo)) {
                _tmpFurtherInfo = null;
              } else {
                _tmpFurtherInfo = _cursor.getString(_cursorIndexOfFurtherInfo);
              }
              _tmpRegForm = new RegistrationFormDTO(_tmpSource,_tmpFaultType,_tmpFailureDetails,_tmpSoc,_tmpSoh,_tmpPackaging,_tmpFurtherInfo);
            } else {
              _tmpRegForm = null;
            }
            // id, routing_decision and entry_type are again filled in through setters after the
            // constructor.
            _item = new BatteryInfoTable(_tmpBatteryId,_tmpPriorityFlag,_tmpTransportSafety,_tmpCrashStatus,_tmpCoolantStatus,_tmpPerformanceClass,_tmpNotificationEmailId,_tmpBatteryTimestamp,_tmpScanTimestamp,_tmpAddress,_tmpCountryName,_tmpIsSynced,_tmpScanType,_tmpReference,_tmpInstantScanTimeStamp,_tmpIdAPI,_tmpRoutingDecisionRefresh,_tmpRegForm);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setRoutingDecision(_cursor.getInt(_cursorIndexOfRoutingDecision));
            final String _tmpInputType;
            if (_cursor.isNull(_cursorIndexOfInputType)) {
              _tmpInputType = null;
            } else {
              _tmpInputType = _cursor.getString(_cursorIndexOfInputType);
            }
            _item.setInputType(_tmpInputType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the LiveData read, this query object is released right after its single run, in
          // the same finally block that closes the cursor.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getSyncedBatteries(final Continuation<? super List<BatteryInfoTable>> continuation) {
    // Only rows stored as exactly 1 match. Because writes store true as 1, entities saved with
    // isSynced true are included, while 0 and NULL rows are left out. Three rows holding 1, 0 and
    // NULL give a one-item list here and a one-item list from getUnsyncedBatteries.
    final String _sql = "SELECT * FROM battery_info_table WHERE isSynced = 1 ORDER BY batteryTimestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Runs on Room's query executor without a transaction, as in getUnsyncedBatteries.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<BatteryInfoTable>>() {
      @Override
      public List<BatteryInfoTable> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // These lookups and the per-row reads below are an independent copy of the other two
          // reads, so a new column needs the same lookup and read added in all three places.
          final int _cursorIndexOfBatteryId = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryId");
          final int _cursorIndexOfPriorityFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "priorityFlag");
          final int _cursorIndexOfTransportSafety = CursorUtil.getColumnIndexOrThrow(_cursor, "transportSafety");
          final int _cursorIndexOfCrashStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "crashStatus");
          final int _cursorIndexOfCoolantStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "coolantStatus");
          final int _cursorIndexOfPerformanceClass = CursorUtil.getColumnIndexOrThrow(_cursor, "performanceClass");
          final int _cursorIndexOfNotificationEmailId = CursorUtil.getColumnIndexOrThrow(_cursor, "notificationEmailId");
          final int _cursorIndexOfBatteryTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryTimestamp");
          final int _cursorIndexOfScanTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "scanTimestamp");
          final int _cursorIndexOfAddress = CursorUtil.getColumnIndexOrThrow(_cursor, "address");
          final int _cursorIndexOfCountryName = CursorUtil.getColumnIndexOrThrow(_cursor, "countryName");
          final int _cursorIndexOfIsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "isSynced");
          final int _cursorIndexOfScanType = CursorUtil.getColumnIndexOrThrow(_cursor, "scanType");
          final int _cursorIndexOfReference = CursorUtil.getColumnIndexOrThrow(_cursor, "reference");
          final int _cursorIndexOfInstantScanTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "instantScanTimeStamp");
          final int _cursorIndexOfIdAPI = CursorUtil.getColumnIndexOrThrow(_cursor, "idAPI");
          final int _cursorIndexOfRoutingDecisionRefresh = CursorUtil.getColumnIndexOrThrow(_cursor, "routingDecisionRefresh");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfRoutingDecision = CursorUtil.getColumnIndexOrThrow(_cursor, "routing_decision");
          final int _cursorIndexOfInputType = CursorUtil.getColumnIndexOrThrow(_cursor, "entry_type");
          final int _cursorIndexOfSource = CursorUtil.getColumnIndexOrThrow(_cursor, "source");
          final int _cursorIndexOfFaultType = CursorUtil.getColumnIndexOrThrow(_cursor, "faultType");
          final int _cursorIndexOfFailureDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "failureDetails");
          final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
          final int _cursorIndexOfSoh = CursorUtil.getColumnIndexOrThrow(_cursor, "soh");
          final int _cursorIndexOfPackaging = CursorUtil.getColumnIndexOrThrow(_cursor, "packaging");
          final int _cursorIndexOfFurtherInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "furtherInfo");
          final List<BatteryInfoTable> _result = new ArrayList<BatteryInfoTable>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final BatteryInfoTable _item;
            final String _tmpBatteryId;
            if (_cursor.isNull(_cursorIndexOfBatteryId)) {
              _tmpBatteryId = null;
            } else {
              _tmpBatteryId = _cursor.getString(_cursorIndexOfBatteryId);
            }
            final String _tmpPriorityFlag;
            if (_cursor.isNull(_cursorIndexOfPriorityFlag)) {
              _tmpPriorityFlag = null;
            } else {
              _tmpPriorityFlag = _cursor.getString(_cursorIndexOfPriorityFlag);
            }
            final String _tmpTransportSafety;
            if (_cursor.isNull(_cursorIndexOfTransportSafety)) {
              _tmpTransportSafety = null;
            } else {
              _tmpTransportSafety = _cursor.getString(_cursorIndexOfTransportSafety);
            }
            final String _tmpCrashStatus;
            if (_cursor.isNull(_cursorIndexOfCrashStatus)) {
              _tmpCrashStatus = null;
            } else {
              _tmpCrashStatus = _cursor.getString(_cursorIndexOfCrashStatus);
            }
            final String _tmpCoolantStatus;
            if (_cursor.isNull(_cursorIndexOfCoolantStatus)) {
              _tmpCoolantStatus = null;
            } else {
              _tmpCoolantStatus = _cursor.getString(_cursorIndexOfCoolantStatus);
            }
            final String _tmpPerformanceClass;
            if (_cursor.isNull(_cursorIndexOfPerformanceClass)) {
              _tmpPerformanceClass = null;
            } else {
              _tmpPerformanceClass = _cursor.getString(_cursorIndexOfPerformanceClass);
            }
            final String _tmpNotificationEmailId;
            if (_cursor.isNull(_cursorIndexOfNotificationEmailId)) {
              _tmpNotificationEmailId = null;
            } else {
              _tmpNotificationEmailId = _cursor.getString(_cursorIndexOfNotificationEmailId);
            }
            final String _tmpBatteryTimestamp;
            if (_cursor.isNull(_cursorIndexOfBatteryTimestamp)) {
              _tmpBatteryTimestamp = null;
            } else {
              _tmpBatteryTimestamp = _cursor.getString(_cursorIndexOfBatteryTimestamp);
            }
            final Long _tmpScanTimestamp;
            if (_cursor.isNull(_cursorIndexOfScanTimestamp)) {
              _tmpScanTimestamp = null;
            } else {
              _tmpScanTimestamp = _cursor.getLong(_cursorIndexOfScanTimestamp);
            }
            final String _tmpAddress;
            if (_cursor.isNull(_cursorIndexOfAddress)) {
              _tmpAddress = null;
            } else {
              _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
            }
            final String _tmpCountryName;
            if (_cursor.isNull(_cursorIndexOfCountryName)) {
              _tmpCountryName = null;
            } else {
              _tmpCountryName = _cursor.getString(_cursorIndexOfCountryName);
            }
            final Boolean _tmpIsSynced;
            final Integer _tmp;
            if (_cursor.isNull(_cursorIndexOfIsSynced)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(_cursorIndexOfIsSynced);
            }
            if (_tmp == null) {
              _tmpIsSynced = null;
            } else {
              // Rows that pass the isSynced = 1 filter hold 1 here, so they decode as true.
              _tmpIsSynced = _tmp != 0;
            }
            final String _tmpScanType;
            if (_cursor.isNull(_cursorIndexOfScanType)) {
              _tmpScanType = null;
            } else {
              _tmpScanType = _cursor.getString(_cursorIndexOfScanType);
            }
            final String _tmpReference;
            if (_cursor.isNull(_cursorIndexOfReference)) {
              _tmpReference = null;
            } else {
              _tmpReference = _cursor.getString(_cursorIndexOfReference);
            }
            final Long _tmpInstantScanTimeStamp;
            if (_cursor.isNull(_cursorIndexOfInstantScanTimeStamp)) {
              _tmpInstantScanTimeStamp = null;
            } else {
              _tmpInstantScanTimeStamp = _cursor.getLong(_cursorIndexOfInstantScanTimeStamp);
            }
            final Long _tmpIdAPI;
            if (_cursor.isNull(_cursorIndexOfIdAPI)) {
              _tmpIdAPI = null;
            } else {
              _tmpIdAPI = _cursor.getLong(_cursorIndexOfIdAPI);
            }
            final String _tmpRoutingDecisionRefresh;
            if (_cursor.isNull(_cursorIndexOfRoutingDecisionRefresh)) {
              _tmpRoutingDecisionRefresh = null;
            } else {
              _tmpRoutingDecisionRefresh = _cursor.getString(_cursorIndexOfRoutingDecisionRefresh);
            }
            final RegistrationFormDTO _tmpRegForm;
            // Any non-NULL value among the seven form columns makes this row carry a form, even if
            // the others are NULL.
            if (!(_cursor.isNull(_cursorIndexOfSource) && _cursor.isNull(_cursorIndexOfFaultType) && _cursor.isNull(_cursorIndexOfFailureDetails) && _cursor.isNull(_cursorIndexOfSoc) && _cursor.isNull(_cursorIndexOfSoh) && _cursor.isNull(_cursorIndexOfPackaging) && _cursor.isNull(_cursorIndexOfFurtherInfo))) {
              final int _tmpSource;
              _tmpSource = _cursor.getInt(_cursorIndexOfSource);
              final int _tmpFaultType;
              _tmpFaultType = _cursor.getInt(_cursorIndexOfFaultType);
              final String _tmpFailureDetails;
              if (_cursor.isNull(_cursorIndexOfFailureDetails)) {
                _tmpFailureDetails = null;
              } else {
                _tmpFailureDetails = _cursor.getString(_cursorIndexOfFailureDetails);
              }
              final double _tmpSoc;
              _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
              final double _tmpSoh;
              _tmpSoh = _cursor.getDouble(_cursorIndexOfSoh);
              final int _tmpPackaging;
              _tmpPackaging = _cursor.getInt(_cursorIndexOfPackaging);
              final String _tmpFurtherInfo;
              if (_cursor.isNull(_cursorIndexOfFurtherInfo)) {
                _tmpFurtherInfo = null;
              } else {
                _tmpFurtherInfo = _cursor.getString(_cursorIndexOfFurtherInfo);
              }
              _tmpRegForm = new RegistrationFormDTO(_tmpSource,_tmpFaultType,_tmpFailureDetails,_tmpSoc,_tmpSoh,_tmpPackaging,_tmpFurtherInfo);
            } else {
              _tmpRegForm = null;
            }
            _item = new BatteryInfoTable(_tmpBatteryId,_tmpPriorityFlag,_tmpTransportSafety,_tmpCrashStatus,_tmpCoolantStatus,_tmpPerformanceClass,_tmpNotificationEmailId,_tmpBatteryTimestamp,_tmpScanTimestamp,_tmpAddress,_tmpCountryName,_tmpIsSynced,_tmpScanType,_tmpReference,_tmpInstantScanTimeStamp,_tmpIdAPI,_tmpRoutingDecisionRefresh,_tmpRegForm);
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            _item.setRoutingDecision(_cursor.getInt(_cursorIndexOfRoutingDecision));
            final String _tmpInputType;
            if (_cursor.isNull(_cursorIndexOfInputType)) {
              _tmpInputType = null;
            } else {
              _tmpInputType = _cursor.getString(_cursorIndexOfInputType);
            }
            _item.setInputType(_tmpInputType);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the query object to Room's pool for reuse by later acquire calls, so it must
          // not be touched after this point.
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * No Room type converters are needed for this class: every column is read and written inline as
   * a string, integer, double or NULL, with the Boolean isSynced converted to 0 or 1 by hand in
   * each bind and read.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
