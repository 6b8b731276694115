package at.altetor.passport.data;

import android.arch.b.b.h;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
    /**
     * This field is volatile so the unlocked first read in inputDao() sees a fully built
     * InputDaoImpl.
     */
    private volatile InputDao _inputDao;

    @Override
    protected android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
        final h _openCallback = new h(configuration, new h.a_2(1) {
            @Override
            public void b(android.arch.b.a.b_2 _db) {
                // These columns must match the expected map built in e(), name for name and type
                // for type. They must also match the binding order in InputDaoImpl. id is the only
                // NOT NULL column.
                _db.c("CREATE TABLE IF NOT EXISTS `input_data` (`id` INTEGER NOT NULL, `selected_time` TEXT, `address` TEXT, `distance` REAL, `lon` REAL, `lat` REAL, `name` TEXT, `district` INTEGER, `first_name` TEXT, `last_name` TEXT, `email` TEXT, PRIMARY KEY(`id`))");
                _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps this at a single row, even if this step runs against a
                // table that already holds one.
                _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"1c93806c8c65fffc1d58582a54d45cb4\")");
            }

            @Override
            public void a(android.arch.b.a.b_2 _db) {
                _db.c("DROP TABLE IF EXISTS `input_data`");
            }

            @Override
            protected void d(android.arch.b.a.b_2 _db) {
                // A null list is skipped, so no extra callbacks are required.
                if (AppDatabase_Impl.this.c != null) {
                    final int _size = AppDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.c.get(_i).a(_db);
                    }
                }
            }

            @Override
            public void c(android.arch.b.a.b_2 _db) {
                // The field is stored first, so a(_db) and the callbacks below already run with it
                // set.
                AppDatabase_Impl.this.a = _db;
                AppDatabase_Impl.this.a(_db);
                if (AppDatabase_Impl.this.c != null) {
                    final int _size = AppDatabase_Impl.this.c.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.c.get(_i).b(_db);
                    }
                }
            }

            @Override
            protected void e(android.arch.b.a.b_2 _db) {
                // The capacity of 11 equals the column count. Every entry must agree with the
                // CREATE TABLE above, or the comparison below fails.
                final HashMap<String, android.arch.b.b.b.a_2.a_3> _columnsInputData = new HashMap<String, android.arch.b.b.b.a_2.a_3>(11);
                _columnsInputData.put("id", new android.arch.b.b.b.a_2.a_3("id", "INTEGER", true, 1));
                _columnsInputData.put("selected_time", new android.arch.b.b.b.a_2.a_3("selected_time", "TEXT", false, 0));
                _columnsInputData.put("address", new android.arch.b.b.b.a_2.a_3("address", "TEXT", false, 0));
                _columnsInputData.put("distance", new android.arch.b.b.b.a_2.a_3("distance", "REAL", false, 0));
                _columnsInputData.put("lon", new android.arch.b.b.b.a_2.a_3("lon", "REAL", false, 0));
                _columnsInputData.put("lat", new android.arch.b.b.b.a_2.a_3("lat", "REAL", false, 0));
                _columnsInputData.put("name", new android.arch.b.b.b.a_2.a_3("name", "TEXT", false, 0));
                _columnsInputData.put("district", new android.arch.b.b.b.a_2.a_3("district", "INTEGER", false, 0));
                _columnsInputData.put("first_name", new android.arch.b.b.b.a_2.a_3("first_name", "TEXT", false, 0));
                _columnsInputData.put("last_name", new android.arch.b.b.b.a_2.a_3("last_name", "TEXT", false, 0));
                _columnsInputData.put("email", new android.arch.b.b.b.a_2.a_3("email", "TEXT", false, 0));
                // These sets are empty because input_data declares no foreign keys and no indices.
                final HashSet<android.arch.b.b.b.a_2.b_2> _foreignKeysInputData = new HashSet<android.arch.b.b.b.a_2.b_2>(0);
                final HashSet<android.arch.b.b.b.a_2.d_2> _indicesInputData = new HashSet<android.arch.b.b.b.a_2.d_2>(0);
                final android.arch.b.b.b.a_2 _infoInputData = new android.arch.b.b.b.a_2("input_data", _columnsInputData, _foreignKeysInputData, _indicesInputData);
                final android.arch.b.b.b.a_2 _existingInputData = android.arch.b.b.b.a_2.a(_db, "input_data");
                // If the existing table's shape differs from the expected one, this throws instead
                // of opening, and the message shows both shapes.
                if (! _infoInputData.equals(_existingInputData)) {
                    throw new IllegalStateException("Migration didn't properly handle input_data(at.altetor.passport.data.InputData).\n"
                            + " Expected:\n" + _infoInputData + "\n"
                            + " Found:\n" + _existingInputData);
                }
            }
        }, "1c93806c8c65fffc1d58582a54d45cb4", "bf92b7cc95ee085e7fca2c4f3651b6fd");
        final android.arch.b.a.c_2.b_2 _sqliteConfig = android.arch.b.a.c_2.b_2.a(configuration.b)
                .a(configuration.c)
                .a(_openCallback)
                .a();
        final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected android.arch.b.b.d_2 c() {
        return new android.arch.b.b.d_2(this, "input_data");
    }

    @Override
    public InputDao inputDao() {
        // Double-checked locking: the fast path skips the lock once the DAO exists. The recheck
        // under the lock stops two threads from each building a DAO.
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
