/*
 * Reads the signed-in user's saved addresses from the local addresses table and turns each row
 * into an Address, with default addresses first. load takes the user UUID from the account
 * repository and binds it into a pooled one-argument query. It then runs the query on the user
 * DAO's database off the main thread and walks the cursor row by row. The cursor is closed and the
 * statement released in a finally block, so both are freed even if a column lookup or a row read
 * throws.
 */
package app.repository

import repository.AccountRepository
import android.database.Cursor
import app.data.query.RoomQueryCache
import com.braronia.app.core.data.db.SooDatabase as AppDatabase
import app.data.util.DbUtils
import com.braronia.app.core.models.Address

/**
 * Each call to load acquires and releases its own statement and cursor, so no query state is kept
 * between calls.
 */
class AddressesLoader(
        private val `$this_getLiveAddresses`: AccountRepository
    ) {
        /**
         * Returns an empty list, not null, when no user UUID is available, so callers see the same
         * result as for a user with no saved addresses. No path here returns null.
         */
        public final suspend fun load(): List<Address>? {

            var __uuid: String = `$this_getLiveAddresses`.getUserUuid() ?: return ArrayList()

            // The 1 is the number of bind arguments and matches the single ? in the SQL. ORDER BY
            // is_default DESC puts rows with a non-zero flag before rows with 0, and SQLite sorts
            // NULL lowest, so rows with no flag come last.
            val _statement = RoomQueryCache.acquire(
                1,
                "SELECT * FROM addresses where user_uuid=? ORDER BY is_default DESC"
            )
            // Bind positions are 1-based, so index 1 fills the only placeholder.
            _statement.bindString(1, (__uuid))

            var __db: AppDatabase = `$this_getLiveAddresses`.userDao.database
            // Called before the query runs, so the not-main-thread check covers the whole read.
            __db.assertNotMainThread()

            // The cursor is opened before the try, so the finally block only runs once there is a
            // cursor to close.
            val _cursor: Cursor = DbUtils.query(__db, _statement)
            try {
                // Column positions are resolved by name once, before the loop, so the mapping
                // stays correct whatever column order SELECT * returns.
                var _cursorIndexOfId: Int = DbUtils.getColumnIndexOrThrow(_cursor, "id")
                var _cursorIndexOfAddress: Int = DbUtils.getColumnIndexOrThrow(_cursor, "address")
                var _cursorIndexOfLine2: Int = DbUtils.getColumnIndexOrThrow(_cursor, "line2")
                var _cursorIndexOfCity: Int = DbUtils.getColumnIndexOrThrow(_cursor, "city")
                var _cursorIndexOfState: Int = DbUtils.getColumnIndexOrThrow(_cursor, "state")
                var _cursorIndexOfCountry: Int = DbUtils.getColumnIndexOrThrow(_cursor, "country")
                var _cursorIndexOfZipCode: Int = DbUtils.getColumnIndexOrThrow(_cursor, "zipCode")
                var _cursorIndexOfLat: Int = DbUtils.getColumnIndexOrThrow(_cursor, "lat")
                var _cursorIndexOfLng: Int = DbUtils.getColumnIndexOrThrow(_cursor, "lng")
                var _cursorIndexOfIsDefault: Int = DbUtils.getColumnIndexOrThrow(_cursor, "is_default")
                var _cursorIndexOfCustomerId: Int = DbUtils.getColumnIndexOrThrow(_cursor, "customer_id")
                var _cursorIndexOfUserUuid: Int = DbUtils.getColumnIndexOrThrow(_cursor, "user_uuid")

                // Sized from the row count so the list does not grow while it fills; zero rows
                // yields an empty list.
                var _result: ArrayList<Address> =
                    ArrayList<Address>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    var _item: Address

                    // id is the only column read without an isNull check, because it is declared
                    // as a non-null String and passed straight into Address.
                    var _tmpId: String
                    _tmpId = _cursor.getString(_cursorIndexOfId)

                    // Each nullable text column follows the same pattern: SQL NULL becomes Kotlin
                    // null, and any other value is taken as stored text.
                    var _tmpAddress: String?
                    if (_cursor.isNull(_cursorIndexOfAddress)) {
                        _tmpAddress = null;
                    } else {
                        _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                    }

                    var _tmpLine2: String?
                    if (_cursor.isNull(_cursorIndexOfLine2)) {
                        _tmpLine2 = null;
                    } else {
                        _tmpLine2 = _cursor.getString(_cursorIndexOfLine2);
                    }

                    var _tmpCity: String?
                    if (_cursor.isNull(_cursorIndexOfCity)) {
                        _tmpCity = null;
                    } else {
                        _tmpCity = _cursor.getString(_cursorIndexOfCity);
                    }

                    var _tmpState: String?
                    if (_cursor.isNull(_cursorIndexOfState)) {
                        _tmpState = null;
                    } else {
                        _tmpState = _cursor.getString(_cursorIndexOfState);
                    }

                    var _tmpCountry: String?
                    if (_cursor.isNull(_cursorIndexOfCountry)) {
                        _tmpCountry = null;
                    } else {
                        _tmpCountry = _cursor.getString(_cursorIndexOfCountry);
                    }

                    var _tmpZipCode: String?
                    if (_cursor.isNull(_cursorIndexOfZipCode)) {
                        _tmpZipCode = null;
                    } else {
                        _tmpZipCode = _cursor.getString(_cursorIndexOfZipCode);
                    }

                    // lat and lng are read as text, not numbers, because Address receives them as
                    // String values.
                    var _tmpLat: String?
                    if (_cursor.isNull(_cursorIndexOfLat)) {
                        _tmpLat = null;
                    } else {
                        _tmpLat = _cursor.getString(_cursorIndexOfLat);
                    }

                    var _tmpLng: String?
                    if (_cursor.isNull(_cursorIndexOfLng)) {
                        _tmpLng = null;
                    } else {
                        _tmpLng = _cursor.getString(_cursorIndexOfLng);
                    }

                    // is_default is stored as an integer. NULL stays null, 0 becomes false and any
                    // other value becomes true, so both 1 and 2 give true.
                    var _tmpIsDefault: Boolean?
                    val _tmp: Int?
                    if (_cursor.isNull(_cursorIndexOfIsDefault)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getInt(_cursorIndexOfIsDefault);
                    }
                    _tmpIsDefault = _tmp?.let { _tmp != 0;}

                    var _tmpCustomerId: String?
                    if (_cursor.isNull(_cursorIndexOfCustomerId)) {
                        _tmpCustomerId = null;
                    } else {
                        _tmpCustomerId = _cursor.getString(_cursorIndexOfCustomerId);
                    }

                    var _tmpUserUuid: String?
                    if (_cursor.isNull(_cursorIndexOfUserUuid)) {
                        _tmpUserUuid = null;
                    } else {
                        _tmpUserUuid = _cursor.getString(_cursorIndexOfUserUuid);
                    }
                    // Arguments are positional, so their order here must match the Address
                    // constructor. Swapping two String columns would still compile but would put
                    // values in the wrong fields.
                    _item = Address(
                        _tmpId,
                        _tmpAddress,
                        _tmpLine2,
                        _tmpCity,
                        _tmpState,
                        _tmpCountry,
                        _tmpZipCode,
                        _tmpLat,
                        _tmpLng,
                        _tmpIsDefault,
                        _tmpCustomerId,
                        _tmpUserUuid
                    )
                    _result.add(_item)
                }
                return _result
            } finally {
                // The cursor is closed before the statement goes back to the cache, and this
                // happens on both a normal return and an exception.
                _cursor.close()
                _statement.release()
            }
        }

    }
