/*
 * Supplies Room with a SQLite open helper for a version 1 schema holding the single table
 * input_data, and hands out its data access object. The RoomOpenHelper delegate creates or drops
 * the table, checks the on-disk schema after a migration and passes the database to each
 * registered callback on create and open. onOpen also stores the database and starts the tracker
 * from createInvalidationTracker, which watches input_data so that live queries over it rerun.
 * inputDao() creates one InputDaoImpl lazily and returns that instance afterwards.
 */
package at.altetor.passport.data;

import android.arch.persistence.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * volatile lets the unlocked read in inputDao() see a fully built InputDaoImpl that another
     * thread published.
     */
    private volatile InputDao _inputDao;

    @Override
    protected android.arch.persistence.db.SupportSQLiteOpenHelper createOpenHelper(android.arch.persistence.room.DatabaseConfiguration configuration) {
        // Delegate(1) sets the schema version. The first hash string passed below must equal the
        // one written into room_master_table, because RoomOpenHelper compares the stored hash with
        // these strings when it opens the database.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // These columns must match the expected map built in validateMigration(), name for
                // name and type for type. They must also match the binding order in InputDaoImpl. id
                // is the only NOT NULL column.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `input_data` (`id` INTEGER NOT NULL, `selected_time` TEXT, `address` TEXT, `distance` REAL, `lon` REAL, `lat` REAL, `name` TEXT, `district` INTEGER, `first_name` TEXT, `last_name` TEXT, `email` TEXT, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE under a fixed id keeps a single hash row, so running table
                // creation again overwrites that row instead of adding another.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1c93806c8c65fffc1d58582a54d45cb4\")");
            }

            @Override
            public void dropAllTables(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `input_data`");
            }

            @Override
            protected void onCreate(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // mCallbacks is null when no callbacks were registered. The size is read once and
                // the list is walked by index in registration order.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // The field is stored first, so internalInitInvalidationTracker(_db) and the callbacks
                // below already run with it set.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    final int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            protected void validateMigration(android.arch.persistence.db.SupportSQLiteDatabase _db) {
                // Each Column takes a name, an SQL type, a NOT NULL flag and a primary key
                // position, so id sits at key position 1 and every other column has position 0.
                final HashMap<String, android.arch.persistence.room.util.TableInfo.Column> _columnsInputData = new HashMap<String, android.arch.persistence.room.util.TableInfo.Column>(11);
                _columnsInputData.put("id", new android.arch.persistence.room.util.TableInfo.Column("id", "INTEGER", true, 1));
                _columnsInputData.put("selected_time", new android.arch.persistence.room.util.TableInfo.Column("selected_time", "TEXT", false, 0));
                _columnsInputData.put("address", new android.arch.persistence.room.util.TableInfo.Column("address", "TEXT", false, 0));
                _columnsInputData.put("distance", new android.arch.persistence.room.util.TableInfo.Column("distance", "REAL", false, 0));
                _columnsInputData.put("lon", new android.arch.persistence.room.util.TableInfo.Column("lon", "REAL", false, 0));
                _columnsInputData.put("lat", new android.arch.persistence.room.util.TableInfo.Column("lat", "REAL", false, 0));
                _columnsInputData.put("name", new android.arch.persistence.room.util.TableInfo.Column("name", "TEXT", false, 0));
                _columnsInputData.put("district", new android.arch.persistence.room.util.TableInfo.Column("district", "INTEGER", false, 0));
                _columnsInputData.put("first_name", new android.arch.persistence.room.util.TableInfo.Column("first_name", "TEXT", false, 0));
                _columnsInputData.put("last_name", new android.arch.persistence.room.util.TableInfo.Column("last_name", "TEXT", false, 0));
                _columnsInputData.put("email", new android.arch.persistence.room.util.TableInfo.Column("email", "TEXT", false, 0));
                // The empty foreign-key and index sets mean the table on disk must have neither to
                // compare equal.
                final HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey> _foreignKeysInputData = new HashSet<android.arch.persistence.room.util.TableInfo.ForeignKey>(0);
                final HashSet<android.arch.persistence.room.util.TableInfo.Index> _indicesInputData = new HashSet<android.arch.persistence.room.util.TableInfo.Index>(0);
                final android.arch.persistence.room.util.TableInfo _infoInputData = new android.arch.persistence.room.util.TableInfo("input_data", _columnsInputData, _foreignKeysInputData, _indicesInputData);
                // TableInfo.read takes the schema actually present in the database, and equals
                // compares it with the expected one, so a migration that leaves a column missing,
                // retyped or with the wrong nullability fails here.
                final android.arch.persistence.room.util.TableInfo _existingInputData = android.arch.persistence.room.util.TableInfo.read(_db, "input_data");
                if (! _infoInputData.equals(_existingInputData)) {
                    throw new IllegalStateException("Migration didn't properly handle input_data(at.altetor.passport.data.InputData).\n"
                            + " Expected:\n" + _infoInputData + "\n"
                            + " Found:\n" + _existingInputData);
                }
            }
        }, "1c93806c8c65fffc1d58582a54d45cb4", "bf92b7cc95ee085e7fca2c4f3651b6fd");
        final android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = android.arch.persistence.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        // The factory taken from the configuration builds the real helper, which calls the
        // RoomOpenHelper callback when the database is created or opened.
        final android.arch.persistence.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.persistence.room.InvalidationTracker createInvalidationTracker() {
        // Only input_data is tracked, the same table name that the observer in InputDaoImpl
        // registers for.
        return new android.arch.persistence.room.InvalidationTracker(this, "input_data");
    }

    /**
     * Empties input_data in one transaction; off the main thread only.
     */
    @Override
    public void clearAllTables() {
        super.assertNotMainThread();
        final android.arch.persistence.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // DELETE with no WHERE clause removes every row but keeps the table and its schema.
            _db.execSQL("DELETE FROM `input_data`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally closes the transaction even when the delete throws; if
            // setTransactionSuccessful was not reached, the delete is rolled back.
            super.endTransaction();
        }
    }

    @Override
    public InputDao inputDao() {
        // Double-checked locking: the first check skips the lock once the DAO exists, and the
        // second check inside the lock stops two threads that both saw null from each creating
        // one.
        if (_inputDao != null) {
            return _inputDao;
        } else {
            synchronized(this) {
                if(_inputDao == null) {
                    _inputDao = new InputDaoImpl(this);
                }
                return _inputDao;
            }
        }
    }
}
