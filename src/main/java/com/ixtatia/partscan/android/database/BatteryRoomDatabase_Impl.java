/*
 * Builds the SQLite open helper that creates, validates and wipes the battery table, and hands out
 * one shared DAO. createOpenHelper wraps a RoomOpenHelper delegate for schema version 1. Its hooks
 * create the table together with Room's master row holding the identity hash, drop the table on a
 * destructive migration and compare the live schema with the expected columns each time the
 * database opens. The same hash string is passed as both the identity and the legacy hash.
 * BatteryDAO() creates its BatteryDAO_Impl lazily under double-checked locking.
 */
package com.ixtatia.partscan.android.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for BatteryRoomDatabase, version 1. Its one table, battery_info_table, has the
 * columns that BatteryDAO_Impl writes and reads: the registration form is embedded as seven
 * columns, routingDecision is stored as routing_decision and inputType as entry_type.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BatteryRoomDatabase_Impl extends BatteryRoomDatabase {
  // The field is volatile, so the unlocked first read in BatteryDAO() sees a DAO that was fully
  // built and published under the lock.
  private volatile BatteryDAO _batteryDAO;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version that RoomOpenHelper compares with the version stored in the
    // database file when deciding whether to create, migrate or drop.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The only special columns are id, as INTEGER PRIMARY KEY AUTOINCREMENT, and
        // routing_decision, as NOT NULL. Any change here must also be made in onValidateSchema, or
        // the next open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `battery_info_table` (`batteryId` TEXT, `priorityFlag` TEXT, `transportSafety` TEXT, `crashStatus` TEXT, `coolantStatus` TEXT, `performanceClass` TEXT, `notificationEmailId` TEXT, `batteryTimestamp` TEXT, `scanTimestamp` INTEGER, `address` TEXT, `countryName` TEXT, `isSynced` INTEGER, `scanType` TEXT, `reference` TEXT, `instantScanTimeStamp` INTEGER, `idAPI` INTEGER, `routingDecisionRefresh` TEXT, `id` INTEGER PRIMARY KEY AUTOINCREMENT, `routing_decision` INTEGER NOT NULL, `entry_type` TEXT, `source` INTEGER, `faultType` INTEGER, `failureDetails` TEXT, `soc` REAL, `soh` REAL, `packaging` INTEGER, `furtherInfo` TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The stored hash must equal the hash passed to RoomOpenHelper below. Otherwise opening
        // reports an identity mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bcd743ce93a633fd986a820f4fee44b5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the battery table is dropped; room_master_table is kept. Callbacks are told of the
        // destructive migration after the drop.
        db.execSQL("DROP TABLE IF EXISTS `battery_info_table`");
        // The callback list is read into a local once, so the loop walks a single list even if the
        // field is reassigned.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set up before the user callbacks run. This
        // way a callback that queries through this database already finds a live connection.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Removes Room's FTS sync triggers before any migration runs. There is nothing to restore
        // afterwards, so onPostMigrate is empty.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // The capacity of 27 is one entry per column of the CREATE TABLE statement above.
        final HashMap<String, TableInfo.Column> _columnsBatteryInfoTable = new HashMap<String, TableInfo.Column>(27);
        _columnsBatteryInfoTable.put("batteryId", new TableInfo.Column("batteryId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("priorityFlag", new TableInfo.Column("priorityFlag", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("transportSafety", new TableInfo.Column("transportSafety", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("crashStatus", new TableInfo.Column("crashStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("coolantStatus", new TableInfo.Column("coolantStatus", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("performanceClass", new TableInfo.Column("performanceClass", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("notificationEmailId", new TableInfo.Column("notificationEmailId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("batteryTimestamp", new TableInfo.Column("batteryTimestamp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("scanTimestamp", new TableInfo.Column("scanTimestamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("address", new TableInfo.Column("address", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("countryName", new TableInfo.Column("countryName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("isSynced", new TableInfo.Column("isSynced", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("scanType", new TableInfo.Column("scanType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("reference", new TableInfo.Column("reference", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("instantScanTimeStamp", new TableInfo.Column("instantScanTimeStamp", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("idAPI", new TableInfo.Column("idAPI", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("routingDecisionRefresh", new TableInfo.Column("routingDecisionRefresh", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The column is not marked notNull but has primary-key position 1. This matches INTEGER
        // PRIMARY KEY being declared without NOT NULL.
        _columnsBatteryInfoTable.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull true mirrors the NOT NULL in the CREATE statement. Changing only one of the two
        // makes every open fail validation.
        _columnsBatteryInfoTable.put("routing_decision", new TableInfo.Column("routing_decision", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("entry_type", new TableInfo.Column("entry_type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("source", new TableInfo.Column("source", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("faultType", new TableInfo.Column("faultType", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("failureDetails", new TableInfo.Column("failureDetails", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("soc", new TableInfo.Column("soc", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("soh", new TableInfo.Column("soh", "REAL", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("packaging", new TableInfo.Column("packaging", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBatteryInfoTable.put("furtherInfo", new TableInfo.Column("furtherInfo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBatteryInfoTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesBatteryInfoTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBatteryInfoTable = new TableInfo("battery_info_table", _columnsBatteryInfoTable, _foreignKeysBatteryInfoTable, _indicesBatteryInfoTable);
        final TableInfo _existingBatteryInfoTable = TableInfo.read(db, "battery_info_table");
        // TableInfo equality covers columns, foreign keys and indices. Any difference, for example
        // a column added by hand, fails the open, and the message lists both the expected and the
        // found schema.
        if (!_infoBatteryInfoTable.equals(_existingBatteryInfoTable)) {
          return new RoomOpenHelper.ValidationResult(false, "battery_info_table(com.ixtatia.partscan.android.database.BatteryInfoTable).\n"
                  + " Expected:\n" + _infoBatteryInfoTable + "\n"
                  + " Found:\n" + _existingBatteryInfoTable);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "bcd743ce93a633fd986a820f4fee44b5", "bcd743ce93a633fd986a820f4fee44b5");
    // The helper opens the file named in the configuration and routes its lifecycle events to the
    // callback built above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Both maps are empty because the database has no FTS tables and no views. Observers are
    // notified only of writes to battery_info_table.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "battery_info_table");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, because both the delete and the VACUUM below block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Removes every row but keeps the table and the master row, so the schema stays valid for
      // the next open.
      _db.execSQL("DELETE FROM `battery_info_table`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The WAL checkpoint runs after the transaction ends so that pending pages reach the main
      // file. VACUUM cannot run inside a transaction, so it is skipped when a caller still holds
      // an outer one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Room checks that each converter class BatteryDAO_Impl lists has been supplied when the
    // database is built. A missing converter fails at that point rather than at query time.
    _typeConvertersMap.put(BatteryDAO.class, BatteryDAO_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    // Both sets are empty because the database declares no automatic migrations.
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public BatteryDAO BatteryDAO() {
    // After the first creation, callers return here without taking the lock.
    if (_batteryDAO != null) {
      return _batteryDAO;
    } else {
      synchronized(this) {
        // The second check inside the lock keeps two racing first calls from building two DAOs;
        // the one that enters second returns the instance the first stored.
        if(_batteryDAO == null) {
          _batteryDAO = new BatteryDAO_Impl(this);
        }
        return _batteryDAO;
      }
    }
  }
}
