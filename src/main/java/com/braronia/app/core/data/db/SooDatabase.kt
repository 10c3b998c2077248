package com.braronia.app.core.data.db

import android.content.Context
import android.database.Cursor
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.query
import app.data.dao.LocationMenuDao
import app.data.dao.LocationQuery
import app.data.dao.MenuDao
import app.data.dao.OrderDao
import app.data.dao.NotificationDao
import app.data.dao.PagingStateHolder
import app.data.dao.QueryCallable
import app.data.dao.UserCardDao
import app.models.AppSettings
import cards.CardEntity
import com.braronia.app.core.models.Address
import com.braronia.app.core.models.ApiUser
import com.braronia.app.core.models.Location
import com.braronia.app.core.models.LocationCards
import com.braronia.app.core.models.User
import com.google.gson.Gson

/**
 * The app's Room database. Without an annotation processor, [SooDatabase_Impl] plays the part of
 * Room's generated class; Room.databaseBuilder finds it by its name.
 */
abstract class SooDatabase : RoomDatabase() {
    abstract fun userCardDao(): UserCardDao
    abstract fun locationMenuDao(): LocationMenuDao

    /** The broadcasts table. */
    abstract fun pagingStateHolder(): PagingStateHolder

    /** The user notifications table. */
    abstract fun actionCallbackWrapper(): NotificationDao

    /** The home articles and their paging keys. */
    abstract fun menuDao(): MenuDao

    /** The order history. */
    abstract fun accountStateHolder(): OrderDao

    /** Set when the open helper is made: the app settings live in the app's shared preferences. */
    lateinit var appContext: Context

    // What the repositories ask of the database; each runs on the caller's (IO) thread.

    fun lastBroadcastTimestamp(): Long =
        read("SELECT timestamp FROM broadcasts ORDER BY timestamp DESC LIMIT 1") { if (it.moveToFirst()) it.getLong(0) else 0L }

    /**
     * COUNT(*) always yields one row. The 0 branch is only reached when the cursor has none.
     */
    fun pendingOrderCount(): Int =
        read("SELECT COUNT(*) FROM orders_v2 WHERE payment_status=?", "pending") { if (it.moveToFirst()) it.getInt(0) else 0 }

    /**
     * The 0 is bound through bindLong, matching the INTEGER column.
     */
    fun unreadCount(): Int? =
        read("SELECT COUNT(*) FROM notifications WHERE isDisplayed=?", 0) { if (it.moveToFirst()) it.getInt(0) else null }

    fun loadCurrentUser(): User? = userCardDao().getActiveUser(true)

    /** Stores a user who just signed in with [token] as the one active, default user. */
    fun saveVerifiedUser(user: User, token: String?) = runInTransaction {
        // The flags are set before the insert and the other users are cleared after it. Both steps
        // share one transaction, so no reader sees two active users.
        user.apiToken = token
        user.active = true
        user.defaultUser = true
        userCardDao().insertUserAdapter.insert(user)
        userCardDao().deactivateOthersStatement.run(user.uuid) // the others stop being active or default
    }

    fun persistFcmToken(token: String) {
        // With no current user, the token is not stored.
        val uuid = loadCurrentUser()?.uuid ?: return
        userCardDao().setFcmTokenStatement.run(token, uuid) // UPDATE user SET fcmToken=? WHERE uuid=?
    }

    fun saveUser(user: User) = runInTransaction { userCardDao().insertUserAdapter.insert(user) }

    /** Stores a profile read from the server, keeping the local flags and tokens of that user. */
    fun saveUser(user: ApiUser, fcmToken: String?) = runInTransaction {
        val stored = userCardDao().getUserByUuid(user.uuid)
        // The JSON round trip copies ApiUser's fields into a User by matching names. Fields that
        // ApiUser lacks keep what Gson leaves them.
        saveUser(Gson().fromJson(Gson().toJson(user), User::class.java).apply {
            // A user with no stored row starts out not default, not active, without biometrics and
            // without a token.
            defaultUser = stored?.defaultUser ?: false
            active = stored?.active ?: false
            useBiometric = stored?.useBiometric ?: false
            apiToken = stored?.apiToken
            // A new fcmToken replaces the stored one; a null one keeps it.
            this.fcmToken = fcmToken ?: stored?.fcmToken
        })
    }

    fun addressInsertAction(address: Address) = runInTransaction { userCardDao().insertAddressAdapter.insert(address) }

    /** Replaces the addresses of [userUuid] with [addresses]. */
    fun addressUserAssign(userUuid: String?, addresses: List<Address>) {
        userCardDao().deleteAddress(userUuid)
        // Setting userId on each address lets userAddresses find them again by user_uuid. The
        // passed objects are changed in place.
        addresses.forEach { it.userId = userUuid }
        runInTransaction { userCardDao().insertAddressAdapter.insert(addresses) }
    }

    @Suppress("UNCHECKED_CAST")
    fun userAddresses(): List<Address> {
        val uuid = loadCurrentUser()?.uuid ?: return emptyList()
        val query = RoomSQLiteQuery.acquire("SELECT * FROM addresses where user_uuid=? ORDER BY is_default DESC", 1).apply { bindString(1, uuid) }
        return QueryCallable(userCardDao(), query, 2).call() as List<Address>
    }

    fun locationInsertAction(card: CardEntity) = runInTransaction { userCardDao().insertCardAdapter.insert(card) }

    /** Keeps only the cards of [cardIds]; with none left, deletes every card of [userId]. */
    fun locationSync(userId: String?, cardIds: List<String?>) {
        // With an empty list, only userId's cards are deleted, and with no userId, nothing is.
        if (cardIds.isEmpty()) {
            if (userId != null) userCardDao().deleteCard(userId)
            return
        }
        // One placeholder per id: three ids give NOT IN (?,?,?). The statement is not limited to
        // userId, so any card whose id is not listed is deleted.
        val statement = compileStatement("DELETE FROM cards WHERE id NOT IN (" + cardIds.joinToString(",") { "?" } + ")")
        // In SQL, x NOT IN (..., NULL) is never true, so a single null id makes this delete remove
        // nothing.
        cardIds.forEachIndexed { i, id -> if (id == null) statement.bindNull(i + 1) else statement.bindString(i + 1, id) }
        runInTransaction { statement.executeUpdateDelete() }
    }

    /** Stores the cards the server holds for the current user, and drops the others. */
    fun locationCardsSync(locationCards: List<LocationCards>) {
        // When signed out, this is null, and the cards are stored with no user_uuid.
        val userId = loadCurrentUser()?.uuid
        val cards = locationCards.flatMap { lc ->
            lc.cards.orEmpty().onEach { it.merchantUuid = lc.merchantId; it.merchantPubKey = lc.merchantPubKey; it.userUuid = userId }
        }
        runInTransaction { userCardDao().insertCardAdapter.insert(cards) }
        // Runs after the insert, so the cards kept are exactly the ids just written.
        locationSync(userId, cards.map { it.id })
    }

    fun currentLocation(): Location? = locationMenuDao().findCurrentLocation()

    /** The given location uuid, else that of the first enabled location. */
    fun resolveLocationUuid(uuid: String?): String? =
        uuid ?: read("SELECT uuid FROM locations WHERE is_enabled=? LIMIT 1", 1) { if (it.moveToFirst()) it.getString(0) else null }

    fun locationByUuid(uuid: String): Location? =
        LocationQuery(locationMenuDao(), RoomSQLiteQuery.acquire("SELECT * FROM locations WHERE uuid=? LIMIT 1", 1).apply { bindString(1, uuid) }, 0).call() as Location?

    /** The data source link of the current menu of the current location. */
    fun dataSourceLink(): String? = LocationMenuDao.findCurrentMenu(locationMenuDao(), currentLocation()?.uuid)?.dataSource

    /**
     * Missing or malformed JSON gives null rather than throwing.
     */
    fun userSettings(): AppSettings? = appContext.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        .getString("app_settings", null)?.let { runCatching { Gson().fromJson(it, AppSettings::class.java) }.getOrNull() }

    /**
     * apply() writes to disk later, but a read in the same process sees the new value at once.
     */
    fun saveUserSettings(settings: AppSettings) = appContext.getSharedPreferences("secret_shared_prefs", Context.MODE_PRIVATE)
        .edit().putString("app_settings", Gson().toJson(settings, AppSettings::class.java)).apply()

    /**
     * Numbers are bound as longs, so an Int 1 becomes 1L and a Double 1.5 becomes 1. A null is
     * bound as NULL, and anything else as its toString().
     */
    private fun <T> read(sql: String, vararg args: Any?, block: (Cursor) -> T): T {
        val query = RoomSQLiteQuery.acquire(sql, args.size)
        args.forEachIndexed { i, a ->
            when (a) {
                null -> query.bindNull(i + 1)
                is Number -> query.bindLong(i + 1, a.toLong())
                else -> query.bindString(i + 1, a.toString())
            }
        }
        // Room's check throws when this runs on the main thread.
        assertNotMainThread()
        val cursor = query(this, query, false, null)
        // The cursor is closed and the query released even if block throws, so block must not keep
        // the cursor.
        try {
            return block(cursor)
        } finally {
            cursor.close()
            query.release()
        }
    }

    /**
     * Each argument fills one placeholder in order, and a null argument is bound as NULL.
     */
    private fun SharedSQLiteStatement.run(vararg args: String?) {
        val statement = acquire()
        args.forEachIndexed { i, a -> if (a == null) statement.bindNull(i + 1) else statement.bindString(i + 1, a) }
        try {
            runInTransaction { statement.executeUpdateDelete() }
        } finally {
            // The statement is handed back even on failure, so the SharedSQLiteStatement can reuse
            // it.
            release(statement)
        }
    }

    companion object {
        const val NAME = "soo_database"

        @Volatile
        private var instance: SooDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): SooDatabase = instance ?: synchronized(this) {
            // The application context keeps no activity alive. Without a migration, a version
            // change drops and rebuilds every table, losing the stored users, cards and orders.
            instance ?: Room.databaseBuilder(context.applicationContext, SooDatabase::class.java, NAME)
                .fallbackToDestructiveMigration()
                .build().also { instance = it }
        }
    }
}
