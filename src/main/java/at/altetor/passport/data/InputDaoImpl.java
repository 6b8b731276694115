/*
 * Maps InputData objects to rows of input_data and back. Writes go through two adapters built once
 * in the constructor, and each adapter binds the entity's fields to statement parameters in column
 * order. The nested Bureau and Contact are flattened into their own columns, and nulls are bound
 * when either is absent. insert and update each wrap one adapter call in a transaction on the
 * shared database. observeInputs returns live data that re-reads the whole table whenever the
 * invalidation tracker reports a change to input_data, and it rebuilds Bureau and Contact only
 * when some of their columns hold values.
 */
package at.altetor.passport.data;

import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import at.altetor.passport.model.Bureau;
import at.altetor.passport.model.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class InputDaoImpl implements InputDao {
    /**
     * Shared by the adapters and the live query, it supplies transactions, queries and the
     * invalidation tracker.
     */
    private final RoomDatabase __db;
    /**
     * Built once per DAO; the adapter prepares its statement from createQuery and fills it through
     * bind for each entity.
     */
    private final android.arch.persistence.room.EntityInsertionAdapter __insertionAdapterOfInputData;
    private final android.arch.persistence.room.EntityDeletionOrUpdateAdapter __updateAdapterOfInputData;


    public InputDaoImpl(RoomDatabase db) {
        this.__db = db;
        this.__insertionAdapterOfInputData = new android.arch.persistence.room.EntityInsertionAdapter<InputData>(db) {
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, InputData value) {
                // Parameter 1 is the id column and takes getVersion(), so the entity's version is
                // the row's primary key. Because the statement uses INSERT OR REPLACE, inserting
                // twice with the same version replaces the earlier row.
                stmt.bindLong(1, value.getVersion());
                if (value.getSelectedTime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSelectedTime());
                }
                final Bureau _tmpBureau = value.getBureau();
                // A null Bureau writes null into all six of its columns, address through district,
                // which is the state the read side turns back into a null Bureau.
                if (_tmpBureau != null) {
                    if (_tmpBureau.getAddress() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, _tmpBureau.getAddress());
                    }
                    if (_tmpBureau.getDistance() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindDouble(4, _tmpBureau.getDistance());
                    }
                    if (_tmpBureau.getLongitude() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindDouble(5, _tmpBureau.getLongitude());
                    }
                    if (_tmpBureau.getLatitude() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindDouble(6, _tmpBureau.getLatitude());
                    }
                    if (_tmpBureau.getName() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpBureau.getName());
                    }
                    // district is bound without a null check, so a present Bureau stores a
                    // district value and reads back as a non-null Bureau even when its other five
                    // fields were null.
                    stmt.bindLong(8, _tmpBureau.getDistrict());
                } else {
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                }
                final Contact _tmpContact = value.getContact();
                // A null Contact writes null into first_name, last_name and email; the read side
                // yields a null Contact only when all three are null.
                if (_tmpContact != null) {
                    if (_tmpContact.getFirstName() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpContact.getFirstName());
                    }
                    if (_tmpContact.getLastName() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpContact.getLastName());
                    }
                    if (_tmpContact.getEmail() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpContact.getEmail());
                    }
                } else {
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                }
            }

            @Override
            public String createQuery() {
                // The 11 placeholders follow the column list in order, and bind fills indexes 1 to
                // 11 in that same order.
                return "INSERT OR REPLACE INTO `input_data`(`id`,`selected_time`,`address`,`distance`,`lon`,`lat`,`name`,`district`,`first_name`,`last_name`,`email`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Binds the same 11 values as the insert adapter for the SET clause, plus a twelfth value
        // for the WHERE clause.
        this.__updateAdapterOfInputData = new android.arch.persistence.room.EntityDeletionOrUpdateAdapter<InputData>(db) {
            @Override
            public void bind(android.arch.persistence.db.SupportSQLiteStatement stmt, InputData value) {
                stmt.bindLong(1, value.getVersion());
                if (value.getSelectedTime() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getSelectedTime());
                }
                final Bureau _tmpBureau = value.getBureau();
                if (_tmpBureau != null) {
                    if (_tmpBureau.getAddress() == null) {
                        stmt.bindNull(3);
                    } else {
                        stmt.bindString(3, _tmpBureau.getAddress());
                    }
                    if (_tmpBureau.getDistance() == null) {
                        stmt.bindNull(4);
                    } else {
                        stmt.bindDouble(4, _tmpBureau.getDistance());
                    }
                    if (_tmpBureau.getLongitude() == null) {
                        stmt.bindNull(5);
                    } else {
                        stmt.bindDouble(5, _tmpBureau.getLongitude());
                    }
                    if (_tmpBureau.getLatitude() == null) {
                        stmt.bindNull(6);
                    } else {
                        stmt.bindDouble(6, _tmpBureau.getLatitude());
                    }
                    if (_tmpBureau.getName() == null) {
                        stmt.bindNull(7);
                    } else {
                        stmt.bindString(7, _tmpBureau.getName());
                    }
                    stmt.bindLong(8, _tmpBureau.getDistrict());
                } else {
                    stmt.bindNull(3);
                    stmt.bindNull(4);
                    stmt.bindNull(5);
                    stmt.bindNull(6);
                    stmt.bindNull(7);
                    stmt.bindNull(8);
                }
                final Contact _tmpContact = value.getContact();
                if (_tmpContact != null) {
                    if (_tmpContact.getFirstName() == null) {
                        stmt.bindNull(9);
                    } else {
                        stmt.bindString(9, _tmpContact.getFirstName());
                    }
                    if (_tmpContact.getLastName() == null) {
                        stmt.bindNull(10);
                    } else {
                        stmt.bindString(10, _tmpContact.getLastName());
                    }
                    if (_tmpContact.getEmail() == null) {
                        stmt.bindNull(11);
                    } else {
                        stmt.bindString(11, _tmpContact.getEmail());
                    }
                } else {
                    stmt.bindNull(9);
                    stmt.bindNull(10);
                    stmt.bindNull(11);
                }
                // The WHERE id also takes getVersion(), so the update rewrites the row whose id
                // equals the entity's version. If no such row exists, nothing changes and no row
                // is inserted. Example: version 3 rewrites the row with id 3 and sets its id to 3
                // again.
                stmt.bindLong(12, value.getVersion());
            }

            @Override
            public String createQuery() {
                return "UPDATE OR REPLACE `input_data` SET `id` = ?,`selected_time` = ?,`address` = ?,`distance` = ?,`lon` = ?,`lat` = ?,`name` = ?,`district` = ?,`first_name` = ?,`last_name` = ?,`email` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void insert(InputData input) {
        // endTransaction() sits in finally so it runs even when binding or executing throws.
        // setTransactionSuccessful() is reached only after success.
        __db.beginTransaction();
        try {
            __insertionAdapterOfInputData.insert(input);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final InputData input) {
        // endTransaction() runs in finally whether or not the update throws.
        // setTransactionSuccessful() runs only when it succeeds.
        __db.beginTransaction();
        try {
            // handle binds and runs the UPDATE once for this entity; its count of changed rows is
            // not passed on to the caller.
            __updateAdapterOfInputData.handle(input);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LiveData<List<InputData>> observeInputs() {
        // The query has no arguments and is acquired once per returned live data object. Every
        // recomputation reuses it, and finalize releases it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("select * from input_data", 0);
        return new android.arch.lifecycle.ComputableLiveData<List<InputData>>() {
            // The tracker holds observers only weakly, so this field keeps the observer alive for
            // as long as the live data object exists.
            private InvalidationTracker.Observer _observer;

            // ComputableLiveData runs compute on its background executor when the live data
            // becomes active and again after each invalidate(). The first run also registers the
            // observer, so changes are watched only after someone has observed.
            protected List<InputData> compute() {
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("input_data") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // Any change reported for input_data calls invalidate() on this live
                            // data, whatever tables the set names.
                            invalidate();
                        }
                    };
                    __db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Each run reads the full table anew. The cursor is closed in finally even when a
                // column lookup or a row conversion throws.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Columns are found by name rather than by position, so the column order of
                    // select * does not matter; a missing column throws IllegalArgumentException.
                    final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfSelectedTime = _cursor.getColumnIndexOrThrow("selected_time");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfDistance = _cursor.getColumnIndexOrThrow("distance");
                    final int _cursorIndexOfLon = _cursor.getColumnIndexOrThrow("lon");
                    final int _cursorIndexOfLat = _cursor.getColumnIndexOrThrow("lat");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfDistrict = _cursor.getColumnIndexOrThrow("district");
                    final int _cursorIndexOfFirstName = _cursor.getColumnIndexOrThrow("first_name");
                    final int _cursorIndexOfLastName = _cursor.getColumnIndexOrThrow("last_name");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final List<InputData> _result = new ArrayList<InputData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Bureau _tmpBureau;
                        // A Bureau is built when any of its six columns is non-null, and a row
                        // gets a null Bureau only when all six are null. Example: a row with only
                        // name set yields a Bureau made from that name and the district read by
                        // getInt, with null distance and coordinates.
                        if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDistrict))) {
                            final String _tmpName = _cursor.getString(_cursorIndexOfName);
                            final int _tmpDistrict = _cursor.getInt(_cursorIndexOfDistrict);
                            _tmpBureau = new Bureau(_tmpName, _tmpDistrict);
                            final String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                            _tmpBureau.setAddress(_tmpAddress);
                            // The numeric columns are read as Float only when non-null, so a
                            // stored NULL stays null instead of becoming 0.
                            final Float _tmpDistance = _cursor.isNull(_cursorIndexOfDistance) ? null : _cursor.getFloat(_cursorIndexOfDistance);
                            _tmpBureau.setDistance(_tmpDistance);
                            final Float _tmpLon = _cursor.isNull(_cursorIndexOfLon) ? null : _cursor.getFloat(_cursorIndexOfLon);
                            _tmpBureau.setLongitude(_tmpLon);
                            final Float _tmpLat = _cursor.isNull(_cursorIndexOfLat) ? null : _cursor.getFloat(_cursorIndexOfLat);
                            _tmpBureau.setLatitude(_tmpLat);
                        } else {
                            _tmpBureau = null;
                        }
                        final Contact _tmpContact;
                        // A Contact is built when any of first_name, last_name or email is
                        // non-null, and all three strings are passed to it as read.
                        if (!(_cursor.isNull(_cursorIndexOfFirstName) && _cursor.isNull(_cursorIndexOfLastName) && _cursor.isNull(_cursorIndexOfEmail))) {
                            final String _tmpFirstName = _cursor.getString(_cursorIndexOfFirstName);
                            final String _tmpLastName = _cursor.getString(_cursorIndexOfLastName);
                            final String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                            _tmpContact = new Contact(_tmpFirstName, _tmpLastName, _tmpEmail);
                        } else {
                            _tmpContact = null;
                        }
                        final InputData _item;
                        _item = new InputData();
                        final long _tmpVersion;
                        // id is copied into version, mirroring the write side that stores the
                        // version as id.
                        _tmpVersion = _cursor.getLong(_cursorIndexOfVersion);
                        _item.setVersion(_tmpVersion);
                        final String _tmpSelectedTime;
                        _tmpSelectedTime = _cursor.getString(_cursorIndexOfSelectedTime);
                        _item.setSelectedTime(_tmpSelectedTime);
                        _item.setBureau(_tmpBureau);
                        _item.setContact(_tmpContact);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query acquired above is handed back only when this live data object is
                // finalized.
                _statement.release();
            }
        }.getLiveData();
    }
}
