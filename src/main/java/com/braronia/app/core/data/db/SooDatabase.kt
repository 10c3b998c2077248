package com.braronia.app.core.data.db

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.data.dao.LocationMenuDao
import app.data.dao.PagingStateHolder
import app.data.dao.UserCardDao

/**
 * The app's Room database. Without an annotation processor, [SooDatabase_Impl] plays the part of
 * Room's generated class; Room.databaseBuilder finds it by its name.
 */
abstract class SooDatabase : RoomDatabase() {
    abstract fun userCardDao(): UserCardDao
    abstract fun locationMenuDao(): LocationMenuDao

    /** The broadcasts table. */
    abstract fun pagingStateHolder(): PagingStateHolder

    companion object {
        const val NAME = "soo_database"

        @Volatile
        private var instance: SooDatabase? = null

        @JvmStatic
        fun getInstance(context: Context): SooDatabase = instance ?: synchronized(this) {
            instance ?: Room.databaseBuilder(context.applicationContext, SooDatabase::class.java, NAME)
                .fallbackToDestructiveMigration()
                .build().also { instance = it }
        }
    }
}
