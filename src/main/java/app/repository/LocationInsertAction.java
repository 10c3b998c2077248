/*
 * Inserts a single CardEntity through the user DAO's card insertion adapter inside one database
 * transaction. create copies the repository and card into a new instance for the given
 * continuation. invoke runs that instance's invokeSuspend straight away, and invokeSuspend returns
 * Unit once the write commits, without ever suspending.
 */
package app.repository;

import repository.AccountRepository;
import androidx.room.RoomDatabase;

import app.data.dao.UserCardDao;
import cards.CardEntity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine for single card insert
public final class LocationInsertAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository repository;
    /**
     * The card that is written; it is passed to the adapter unchanged.
     */
    public final CardEntity item;

    public LocationInsertAction(AccountRepository repository, CardEntity item, Continuation continuation) {
        super(2, continuation);
        this.repository = repository;
        this.item = item;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LocationInsertAction(repository, item, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LocationInsertAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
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
            dao.insertCardAdapter.insert(item);
            // If insert throws, this mark is skipped and endTransaction rolls the write back.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
