/*
 * Writes a card id, or NULL when none is given, for the signed-in user's UUID, using the user
 * DAO's shared update statement inside a single transaction. update returns null when there is no
 * user UUID and Unit after the statement has run.
 */
package app.repository

import repository.AccountRepository
import com.braronia.app.core.data.db.SooDatabase as AppDatabase

class CardUpdater(
        private val `$this_setActiveCard`: AccountRepository,
        private val `$cardId`: String?
    ) {
        public final suspend fun update(): Unit? {

            var __uuid: String = `$this_setActiveCard`.getUserUuid()
                ?: return null

            var __db: AppDatabase = `$this_setActiveCard`.userDao.database
            __db.assertNotMainThread()

            val _stmtPool = `$this_setActiveCard`.userDao.setFcmTokenStatement
            val _stmt = _stmtPool.acquire()
            // A null card id is bound as SQL NULL rather than skipping the write.
            if (`$cardId` == null) {
                _stmt.bindNull(1)
            } else {
                _stmt.bindString(1, (`$cardId`))
            }
            _stmt.bindString(2, (__uuid))
            try {
                __db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                _stmtPool.release(_stmt)
            }
            return Unit
        }

    }
