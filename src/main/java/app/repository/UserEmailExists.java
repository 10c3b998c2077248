/*
 * Counts the users with the given email through a one-parameter query on the user DAO's database,
 * and returns a Boolean. The query is taken from the shared pool, bound and run through DBUtil,
 * and the cursor and query are both released in a finally block. create and invoke copy the fields
 * into a new instance and run invokeSuspend directly, which never suspends.
 */
package app.repository;

import repository.AccountRepository;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;

import app.data.dao.UserCardDao;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Returns true when no user has the given email
public final class UserEmailExists extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository repository;
    public final String email;

    public UserEmailExists(AccountRepository repository, String email, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.email = email;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UserEmailExists(repository, email, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserEmailExists) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        UserCardDao dao = repository.userDao;
        // The second argument is the number of bind slots, which matches the single placeholder.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT COUNT(*) from user where email=?", 1);
        query.bindString(1, this.email);
        RoomDatabase database = dao.database;
        database.assertNotSuspendingTransaction();
        // false tells DBUtil not to copy the cursor, and null means no cancellation signal.
        Cursor cursor = DBUtil.query(database, query, false, null);
        int count;
        try {
            // An empty cursor counts as 0; for example, two matching rows give a count of 2, so
            // the method returns false.
            count = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            // release returns the query object to the shared pool, so it must not be used after
            // this line.
            query.release();
        }
        return count == 0;
    }
}
