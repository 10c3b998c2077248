/*
 * Loads the signed-in user's saved cards for one merchant from the local cards table and turns
 * each row into a CardEntity. load gets the user UUID from the account repository and binds it,
 * together with the merchant UUID, into a pooled two-argument query. The cursor is read off the
 * main thread on the user DAO's database. Each entity is built empty and then filled field by
 * field. The additionalInfo column holds JSON that Gson parses into a CardAdditionalInfo, and the
 * cursor and statement are freed in a finally block.
 */
package app.repository

import repository.AccountRepository
import android.database.Cursor
import cards.CardAdditionalInfo
import cards.CardEntity
import app.data.query.RoomQueryCache
import com.braronia.app.core.data.db.SooDatabase as AppDatabase
import app.data.util.DbUtils
import com.google.gson.Gson

/**
 * The merchant UUID is fixed at construction, so one instance always queries the same merchant's
 * cards.
 */
class CardsLoader(
        private val `$this_getCards`: AccountRepository,
        private val `$merchantUuid`: String
    ) {
        /**
         * Returns an empty list when there is no user UUID, and no path here returns null.
         */
        public final suspend fun load(): List<CardEntity>? {

            var __uuid: String = `$this_getCards`.getUserUuid()
                ?: return emptyList()

            // 2 is the bind-argument count for the two placeholders. Position 1 is user_uuid and
            // position 2 is merchant_uuid, in the order they appear in the SQL.
            val _statement = RoomQueryCache.acquire(
                2,
                "SELECT * FROM cards WHERE  user_uuid=? AND merchant_uuid=?"
            )
            var _argIndex: Int

            _argIndex = 1;

            _statement.bindString(_argIndex, (__uuid))

            _argIndex = 2;

            // The merchant UUID is a non-null String, so it is bound directly with no NULL branch.
            // A row whose merchant_uuid is NULL can never match, because = with NULL is never true
            // in SQL.
            _statement.bindString(_argIndex, (`$merchantUuid`))

            var __db: AppDatabase = `$this_getCards`.userDao.database
            __db.assertNotMainThread()

            val _cursor: Cursor = DbUtils.query(__db, _statement)
            try {
                // Looking up indexes by name keeps the mapping independent of the table's column
                // order.
                var _cursorIndexOfMerchantUuid: Int = DbUtils.getColumnIndexOrThrow(_cursor, "merchant_uuid")
                var _cursorIndexOfMerchantPubKey: Int = DbUtils.getColumnIndexOrThrow(_cursor, "merchant_pub_key")
                var _cursorIndexOfId: Int = DbUtils.getColumnIndexOrThrow(_cursor, "id")
                var _cursorIndexOfFirst6: Int = DbUtils.getColumnIndexOrThrow(_cursor, "first6")
                var _cursorIndexOfExpirationDate: Int = DbUtils.getColumnIndexOrThrow(_cursor, "expirationDate")
                var _cursorIndexOfToken: Int = DbUtils.getColumnIndexOrThrow(_cursor, "token")
                var _cursorIndexOfLast4: Int = DbUtils.getColumnIndexOrThrow(_cursor, "last4")
                var _cursorIndexOfAddressZip: Int = DbUtils.getColumnIndexOrThrow(_cursor, "address_zip")
                var _cursorIndexOfCardType: Int = DbUtils.getColumnIndexOrThrow(_cursor, "cardType")
                var _cursorIndexOfAdditionalInfo: Int = DbUtils
                    .getColumnIndexOrThrow(_cursor, "additionalInfo")
                var _cursorIndexOfUserUuid: Int = DbUtils.getColumnIndexOrThrow(_cursor, "user_uuid")

                var _result: ArrayList<CardEntity> =
                    ArrayList<CardEntity>(_cursor.getCount())
                while (_cursor.moveToNext()) {
                    var _item: CardEntity

                    // The entity is created with 0 and then filled through its properties and
                    // setId. No column supplies that constructor argument.
                    _item = CardEntity(0)

                    var _tmpMerchantUuid: String?
                    if (_cursor.isNull(_cursorIndexOfMerchantUuid)) {
                        _tmpMerchantUuid = null;
                    } else {
                        _tmpMerchantUuid = _cursor.getString(_cursorIndexOfMerchantUuid);
                    }
                    _item.merchantUuid = _tmpMerchantUuid

                    var _tmpMerchantPubKey: String?
                    if (_cursor.isNull(_cursorIndexOfMerchantPubKey)) {
                        _tmpMerchantPubKey = null;
                    } else {
                        _tmpMerchantPubKey = _cursor.getString(_cursorIndexOfMerchantPubKey);
                    }
                    _item.merchantPubKey = _tmpMerchantPubKey

                    var _tmpId: String

                    // id is read with no NULL check and handed to setId as a non-null String.
                    _tmpId = _cursor.getString(_cursorIndexOfId)

                    _item.setId(_tmpId)

                    // Each nullable text column turns SQL NULL into null and otherwise copies the
                    // text unchanged.
                    var _tmpFirst6: String?
                    if (_cursor.isNull(_cursorIndexOfFirst6)) {
                        _tmpFirst6 = null;
                    } else {
                        _tmpFirst6 = _cursor.getString(_cursorIndexOfFirst6);
                    }
                    _item.first6 = _tmpFirst6

                    var _tmpExpirationDate: String?
                    if (_cursor.isNull(_cursorIndexOfExpirationDate)) {
                        _tmpExpirationDate = null;
                    } else {
                        _tmpExpirationDate = _cursor.getString(_cursorIndexOfExpirationDate);
                    }
                    _item.expirationDate = _tmpExpirationDate

                    var _tmpToken: String?
                    if (_cursor.isNull(_cursorIndexOfToken)) {
                        _tmpToken = null;
                    } else {
                        _tmpToken = _cursor.getString(_cursorIndexOfToken);
                    }
                    _item.token = _tmpToken

                    var _tmpLast4: String?
                    if (_cursor.isNull(_cursorIndexOfLast4)) {
                        _tmpLast4 = null;
                    } else {
                        _tmpLast4 = _cursor.getString(_cursorIndexOfLast4);
                    }
                    _item.last4 = _tmpLast4

                    var _tmpAddressZip: String?
                    if (_cursor.isNull(_cursorIndexOfAddressZip)) {
                        _tmpAddressZip = null;
                    } else {
                        _tmpAddressZip = _cursor.getString(_cursorIndexOfAddressZip);
                    }
                    _item.addressZip = _tmpAddressZip

                    var _tmpCardType: String?
                    if (_cursor.isNull(_cursorIndexOfCardType)) {
                        _tmpCardType = null;
                    } else {
                        _tmpCardType = _cursor.getString(_cursorIndexOfCardType);
                    }
                    _item.cardType = _tmpCardType

                    // additionalInfo is stored as JSON text. NULL leaves the field null; otherwise
                    // Gson parses it into CardAdditionalInfo. Malformed JSON makes fromJson throw,
                    // which ends the whole load, and the finally block still frees the cursor and
                    // statement.
                    var _tmp: String?
                    if (_cursor.isNull(_cursorIndexOfAdditionalInfo)) {
                        _tmp = null;
                    } else {
                        _tmp = _cursor.getString(_cursorIndexOfAdditionalInfo);
                    }
                    val _tmpAdditionalInfo: CardAdditionalInfo? =
                        _tmp?.let { Gson().fromJson<CardAdditionalInfo?>(it, CardAdditionalInfo::class.java) }
                    _item.additionalInfo = _tmpAdditionalInfo

                    var _tmpUserUuid: String?
                    if (_cursor.isNull(_cursorIndexOfUserUuid)) {
                        _tmpUserUuid = null;
                    } else {
                        _tmpUserUuid = _cursor.getString(_cursorIndexOfUserUuid);
                    }
                    _item.userUuid = _tmpUserUuid
                    // Rows are added in cursor order. The SQL has no ORDER BY, so the list order
                    // is whatever SQLite returns.
                    _result.add(_item)
                }
                return _result
            } finally {
                // Runs on both a normal return and an exception, so a parse failure in any row
                // still releases the cursor and the pooled statement.
                _cursor.close()
                _statement.release()
            }
        }

    }
