/*
 * Gives Room's pooled SQLite query class a second name here.
 */
package storage

typealias RoomQueryCache = androidx.room.RoomSQLiteQuery
