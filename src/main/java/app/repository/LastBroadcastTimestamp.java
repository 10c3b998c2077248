/*
 * Reads the newest broadcast timestamp with a Room query on locationDao's database, run
 * synchronously inside a coroutine body. The query is taken from Room's pool and executed with
 * DBUtil.query. The cursor and the query are both released in a finally block, so they go back
 * even when reading throws. The timestamp is returned boxed as a Long.
 */
package app.repository;

import repository.AccountRepository;
import android.database.Cursor;

import java.util.TreeMap;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.data.dao.PagingStateHolder;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

public final class LastBroadcastTimestamp extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AccountRepository accountRepository;

    public LastBroadcastTimestamp(AccountRepository accountRepository, Continuation continuation) {
        super(2, continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LastBroadcastTimestamp(this.accountRepository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LastBroadcastTimestamp) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        PagingStateHolder broadcastDao = this.accountRepository.locationDao;
        TreeMap queryPool = RoomSQLiteQuery.queryPool;
        // Ordering by timestamp DESC with LIMIT 1 returns the largest timestamp. acquire is passed
        // 0 because the SQL has no bind arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT timestamp FROM broadcasts ORDER BY timestamp DESC LIMIT 1", 0);
        ((RoomDatabase) broadcastDao.db).assertNotSuspendingTransaction();
        Cursor cursor = androidx.room.util.DBUtil.query((RoomDatabase) broadcastDao.db, query, false, null);
        long timestamp;
        try {
            // no broadcast stored yet yields 0
            timestamp = cursor.moveToFirst() ? cursor.getLong(0) : 0L;
        } finally {
            cursor.close();
            query.release();
        }
        // A result of 0 comes both from an empty table and from a stored timestamp of 0, so
        // callers cannot tell those two cases apart.
        return new Long(timestamp);
    }
}
