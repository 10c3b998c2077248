package app.account

import androidx.lifecycle.LiveData
import androidx.sqlite.db.SimpleSQLiteQuery
import app.data.dao.UserCardDao
import com.braronia.app.core.models.User

/** The users stored on this device that [sql] (a select of uuids) names. */
private fun UserCardDao.usersWhere(sql: String): List<User> =
    database.query(SimpleSQLiteQuery(sql)).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        .mapNotNull { getUserByUuid(it) }

/** The saved accounts of the login screen's list, refreshed when the user table changes. */
fun UserCardDao.getUsers(): LiveData<List<User>> =
    database.invalidationTracker.createLiveData(arrayOf("user"), false) { usersWhere("SELECT uuid FROM user") }
