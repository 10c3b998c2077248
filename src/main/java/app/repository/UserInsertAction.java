/*
 * Inserts a single User through the user DAO's user insertion adapter inside one database
 * transaction. create copies the repository and user into a new instance for the given
 * continuation. invoke runs that instance's invokeSuspend straight away, and invokeSuspend returns
 * Unit once the write commits, without ever suspending.
 */
package app.repository;

import repository.AccountRepository;
import androidx.room.RoomDatabase;

import com.braronia.app.core.models.User;

import app.data.dao.UserCardDao;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine for single user insert
public final class UserInsertAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository repository;
    /**
     * The user that is written; it is passed to the adapter unchanged.
     */
    public final User user;

    public UserInsertAction(AccountRepository repository, User user, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.user = user;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UserInsertAction(repository, user, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserInsertAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        UserCardDao dao = repository.userDao;
        RoomDatabase database = dao.database;
        // Throws if the thread is already inside a coroutine-based transaction.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            dao.insertUserAdapter.insert(user);
            // If insert throws, this mark is skipped and endTransaction rolls the write back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
