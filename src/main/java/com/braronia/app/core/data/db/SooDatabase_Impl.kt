/*
 * Gives Room what its code generator would: an open helper built from Schema, an invalidation
 * tracker over every table, and one DAO of each kind per database. Room calls createOpenHelper
 * while build() runs, so appContext is set before any caller gets the instance. On a version
 * change the helper drops every table and recreates them. The identity check uses Schema.HASH on
 * both sides.
 */
package com.braronia.app.core.data.db

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import app.data.dao.LocationMenuDao
import app.data.dao.MenuDao
import app.data.dao.OrderDao
import app.data.dao.NotificationDao
import app.data.dao.PagingStateHolder
import app.data.dao.UserCardDao

/** What Room's processor would generate for [SooDatabase]: the schema, the tracker and the DAOs. */
class SooDatabase_Impl : SooDatabase() {
    /**
     * lazy is synchronized by default, so threads that race still share one DAO per database.
     */
    private val userCardDao by lazy { UserCardDao(this) }
    private val locationMenuDao by lazy { LocationMenuDao(this) }
    private val pagingStateHolder by lazy { PagingStateHolder(this) }
    private val notificationDao by lazy { NotificationDao(this) }
    private val menuDao by lazy { MenuDao(this) }
    private val orderDao by lazy { OrderDao(this) }

    override fun userCardDao(): UserCardDao = userCardDao
    override fun locationMenuDao(): LocationMenuDao = locationMenuDao
    override fun pagingStateHolder(): PagingStateHolder = pagingStateHolder
    override fun actionCallbackWrapper(): NotificationDao = notificationDao
    override fun menuDao(): MenuDao = menuDao
    override fun accountStateHolder(): OrderDao = orderDao

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // config.context is the application context that getInstance handed to the builder, so the
        // settings preferences outlive any activity.
        appContext = config.context
        val delegate = object : RoomOpenHelper.Delegate(VERSION) {
            // Runs each CREATE in list order on the first open of a new file.
            override fun createAllTables(db: SupportSQLiteDatabase) = Schema.CREATE.forEach(db::execSQL)
            // Used when Room rebuilds the file, for example on a version change with destructive
            // fallback.
            override fun dropAllTables(db: SupportSQLiteDatabase) =
                Schema.TABLES.forEach { db.execSQL("DROP TABLE IF EXISTS `$it`") }
            override fun onCreate(db: SupportSQLiteDatabase) {}
            // Keeps the open database and starts the invalidation tracker. Without this, observed
            // queries are not told of table changes.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
            // Reports the schema as valid without inspecting it, so Schema.CREATE is the only
            // definition the DAO statements rely on.
            override fun onValidateSchema(db: SupportSQLiteDatabase) = RoomOpenHelper.ValidationResult(true, null)
        }
        val callback = RoomOpenHelper(config, delegate, Schema.HASH, Schema.HASH)
        return config.sqliteOpenHelperFactory.create(
            SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(callback).build()
        )
    }

    /**
     * No shadow tables and no views; all thirteen tables in TABLES are tracked.
     */
    override fun createInvalidationTracker() =
        InvalidationTracker(this, HashMap(0), HashMap(0), *Schema.TABLES)

    /**
     * Deletes every row in one transaction, then checkpoints the write-ahead log and vacuums to
     * shrink the file. assertNotMainThread throws on the main thread unless the builder allowed
     * main-thread queries.
     */
    override fun clearAllTables() {
        assertNotMainThread()
        val db = openHelper.writableDatabase
        try {
            beginTransaction()
            Schema.TABLES.forEach { db.execSQL("DELETE FROM `$it`") }
            setTransactionSuccessful()
        } finally {
            endTransaction()
            // Runs in finally, so the checkpoint happens even when a DELETE failed.
            db.query("PRAGMA wal_checkpoint(FULL)").close()
            // VACUUM cannot run inside a transaction, hence the check.
            if (!db.inTransaction()) db.execSQL("VACUUM")
        }
    }

    companion object {
        /**
         * Raising this with a changed Schema makes getInstance's destructive fallback drop every
         * table, since no migrations are given.
         */
        const val VERSION = 1
    }
}
