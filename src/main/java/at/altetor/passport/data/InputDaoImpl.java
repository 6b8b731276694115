package at.altetor.passport.data;

import android.arch.b.b.d_2;
import android.arch.b.b.f;
import android.arch.b.b.i;
import android.arch.lifecycle.LiveData;
import android.database.Cursor;

import at.altetor.passport.model.Bureau;
import at.altetor.passport.model.Contact;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Binding indices 1 to 11 follow the column order in the INSERT and UPDATE text. Reordering either
 * side puts values into the wrong columns. InputData's version is what fills the id primary key.
 */
public class InputDaoImpl implements InputDao {
    private final f __db;
    private final android.arch.b.b.c_2 __insertionAdapterOfInputData;
    private final android.arch.b.b.b_2 __updateAdapterOfInputData;


    public InputDaoImpl(f db) {
        this.__db = db;
        this.__insertionAdapterOfInputData = new android.arch.b.b.c_2<InputData>(db) {
            @Override
            public void a(android.arch.b.a.f stmt, InputData value) {
                // The version is written into id, the primary key. Inserting with a version that
                // already exists replaces that row as a whole.
                stmt.a(1, value.getVersion());
                if (value.getSelectedTime() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getSelectedTime());
                }
                // A null Bureau writes all six of its columns as NULL.
                final Bureau _tmpBureau = value.getBureau();
                if (_tmpBureau != null) {
                    if (_tmpBureau.getAddress() == null) {
                        stmt.a(3);
                    } else {
                        stmt.a(3, _tmpBureau.getAddress());
                    }
                    if (_tmpBureau.getDistance() == null) {
                        stmt.a(4);
                    } else {
                        stmt.a(4, _tmpBureau.getDistance());
                    }
                    if (_tmpBureau.getLon() == null) {
                        stmt.a(5);
                    } else {
                        stmt.a(5, _tmpBureau.getLon());
                    }
                    if (_tmpBureau.getLat() == null) {
                        stmt.a(6);
                    } else {
                        stmt.a(6, _tmpBureau.getLat());
                    }
                    if (_tmpBureau.getName() == null) {
                        stmt.a(7);
                    } else {
                        stmt.a(7, _tmpBureau.getName());
                    }
                    // district is bound without a null check, so a present Bureau always stores a
                    // non-null district. That is what lets a read tell a stored Bureau apart from
                    // none.
                    stmt.a(8, _tmpBureau.getDistrict());
                } else {
                    stmt.a(3);
                    stmt.a(4);
                    stmt.a(5);
                    stmt.a(6);
                    stmt.a(7);
                    stmt.a(8);
                }
                // A null Contact writes its three columns as NULL. This is the same row a Contact
                // with three null fields would produce.
                final Contact _tmpContact = value.getContact();
                if (_tmpContact != null) {
                    if (_tmpContact.getFirstName() == null) {
                        stmt.a(9);
                    } else {
                        stmt.a(9, _tmpContact.getFirstName());
                    }
                    if (_tmpContact.getLastName() == null) {
                        stmt.a(10);
                    } else {
                        stmt.a(10, _tmpContact.getLastName());
                    }
                    if (_tmpContact.getEmail() == null) {
                        stmt.a(11);
                    } else {
                        stmt.a(11, _tmpContact.getEmail());
                    }
                } else {
                    stmt.a(9);
                    stmt.a(10);
                    stmt.a(11);
                }
            }

            @Override
            public String a() {
                // Because of OR REPLACE, saving version 5 twice leaves one row holding the values
                // from the second call.
                return "INSERT OR REPLACE INTO `input_data`(`id`,`selected_time`,`address`,`distance`,`lon`,`lat`,`name`,`district`,`first_name`,`last_name`,`email`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        this.__updateAdapterOfInputData = new android.arch.b.b.b_2<InputData>(db) {
            @Override
            public void a(android.arch.b.a.f stmt, InputData value) {
                stmt.a(1, value.getVersion());
                if (value.getSelectedTime() == null) {
                    stmt.a(2);
                } else {
                    stmt.a(2, value.getSelectedTime());
                }
                // A null Bureau sets all six of its columns to NULL, the same as on insert.
                final Bureau _tmpBureau = value.getBureau();
                if (_tmpBureau != null) {
                    if (_tmpBureau.getAddress() == null) {
                        stmt.a(3);
                    } else {
                        stmt.a(3, _tmpBureau.getAddress());
                    }
                    if (_tmpBureau.getDistance() == null) {
                        stmt.a(4);
                    } else {
                        stmt.a(4, _tmpBureau.getDistance());
                    }
                    if (_tmpBureau.getLon() == null) {
                        stmt.a(5);
                    } else {
                        stmt.a(5, _tmpBureau.getLon());
                    }
                    if (_tmpBureau.getLat() == null) {
                        stmt.a(6);
                    } else {
                        stmt.a(6, _tmpBureau.getLat());
                    }
                    if (_tmpBureau.getName() == null) {
                        stmt.a(7);
                    } else {
                        stmt.a(7, _tmpBureau.getName());
                    }
                    stmt.a(8, _tmpBureau.getDistrict());
                } else {
                    stmt.a(3);
                    stmt.a(4);
                    stmt.a(5);
                    stmt.a(6);
                    stmt.a(7);
                    stmt.a(8);
                }
                final Contact _tmpContact = value.getContact();
                if (_tmpContact != null) {
                    if (_tmpContact.getFirstName() == null) {
                        stmt.a(9);
                    } else {
                        stmt.a(9, _tmpContact.getFirstName());
                    }
                    if (_tmpContact.getLastName() == null) {
                        stmt.a(10);
                    } else {
                        stmt.a(10, _tmpContact.getLastName());
                    }
                    if (_tmpContact.getEmail() == null) {
                        stmt.a(11);
                    } else {
                        stmt.a(11, _tmpContact.getEmail());
                    }
                } else {
                    stmt.a(9);
                    stmt.a(10);
                    stmt.a(11);
                }
                // Index 12 fills the WHERE id and takes the same version as index 1, so the key
                // never changes. Updating a version that has no row changes nothing.
                stmt.a(12, value.getVersion());
            }

            @Override
            public String a() {
                return "UPDATE OR REPLACE `input_data` SET `id` = ?,`selected_time` = ?,`address` = ?,`distance` = ?,`lon` = ?,`lat` = ?,`name` = ?,`district` = ?,`first_name` = ?,`last_name` = ?,`email` = ? WHERE `id` = ?";
            }
        };
    }

    @Override
    public void insert(InputData input) {
        // g() sits in finally so it runs even when binding or executing throws. h() is reached
        // only after success.
        __db.f();
        try {
            __insertionAdapterOfInputData.a(input);
            __db.h();
        } finally {
            __db.g();
        }
    }

    @Override
    public void update(final InputData input) {
        // g() runs in finally whether or not the update throws. h() runs only when it succeeds.
        __db.f();
        try {
            __updateAdapterOfInputData.a(input);
            __db.h();
        } finally {
            __db.g();
        }
    }

    @Override
    public LiveData<List<InputData>> observeInputs() {
        // The query has no placeholders, hence 0 arguments.
        final i _statement = i.a("select * from input_data", 0);
        return new android.arch.lifecycle.b_2() {
            private d_2.b_2 _observer;

            // Untyped entry point used by the live data, delegating to the typed query.
            @Override
            protected Object c() {
                return compute();
            }

            protected List<InputData> compute() {
                // The table observer is created and registered once, on the first compute. Later
                // recomputes reuse it.
                if (_observer == null) {
                    _observer = new d_2.b_2("input_data") {
                        @Override
                        public void a(Set<String> tables) {
                            // Any change reported for input_data calls b() on this live data,
                            // whatever tables the set names.
                            b();
                        }
                    };
                    __db.i().b(_observer);
                }
                // The cursor is closed in finally, so it is released even when a column lookup or
                // a row read throws.
                final Cursor _cursor = __db.a(_statement);
                try {
                    // getColumnIndexOrThrow throws IllegalArgumentException for a missing column
                    // instead of returning -1.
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
                    // The list is presized to the row count. An empty table yields an empty list,
                    // never null.
                    final List<InputData> _result = new ArrayList<InputData>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Bureau _tmpBureau;
                        // A Bureau is built unless all six of its columns are NULL. Writers always
                        // store district for a present Bureau, so a written Bureau reads back
                        // non-null even when its other fields are null.
                        if (!(_cursor.isNull(_cursorIndexOfAddress) && _cursor.isNull(_cursorIndexOfDistance) && _cursor.isNull(_cursorIndexOfLon) && _cursor.isNull(_cursorIndexOfLat) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfDistrict))) {
                            final String _tmpName = _cursor.getString(_cursorIndexOfName);
                            final int _tmpDistrict = _cursor.getInt(_cursorIndexOfDistrict);
                            _tmpBureau = new Bureau(_tmpName, _tmpDistrict);
                            final String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                            _tmpBureau.setAddress(_tmpAddress);
                            // The null check keeps SQL NULL as null instead of reading it as a
                            // number.
                            final Float _tmpDistance = _cursor.isNull(_cursorIndexOfDistance) ? null : _cursor.getFloat(_cursorIndexOfDistance);
                            _tmpBureau.setDistance(_tmpDistance);
                            final Float _tmpLon = _cursor.isNull(_cursorIndexOfLon) ? null : _cursor.getFloat(_cursorIndexOfLon);
                            _tmpBureau.setLon(_tmpLon);
                            final Float _tmpLat = _cursor.isNull(_cursorIndexOfLat) ? null : _cursor.getFloat(_cursorIndexOfLat);
                            _tmpBureau.setLat(_tmpLat);
                        } else {
                            _tmpBureau = null;
                        }
                        final Contact _tmpContact;
                        // When first name, last name and email are all NULL, the Contact is null.
                        // A Contact written with three null fields therefore comes back as null.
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
                        // id is read back into version, the reverse of the write path.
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
                // This runs only when the object is finalized by the garbage collector, not when
                // observers go away.
                _statement.b();
            }
        }.a();
    }
}
