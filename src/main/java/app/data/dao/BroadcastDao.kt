package app.data.dao

import com.braronia.app.core.data.db.SooDatabase
import com.braronia.app.core.models.BroadcastRemoteKey

/** The paging keys of the broadcasts' remote list (table broadcast_remote_keys). */
class BroadcastDao(@JvmField val database: SooDatabase) {

    /** The next page stored under [key]; null when none is stored or the list has no more. */
    fun nextPage(key: String): Int? = database.nextPage("broadcast_remote_keys", key)

    /**
     * Deletes only this key's row; the keys of other lists stay.
     */
    fun deleteAll(key: String) = database.write("DELETE FROM broadcast_remote_keys WHERE `key`=?", key)

    /**
     * OR REPLACE: on a conflict with a unique column, the old row is swapped for this one.
     */
    fun saveKey(key: BroadcastRemoteKey) =
        database.write("INSERT OR REPLACE INTO broadcast_remote_keys (`key`,`nextPage`) VALUES (?,?)", key.key, key.nextPage)
}
