/*
 * Inserts one Address through the user DAO's address insertion adapter, inside a single database
 * transaction, as the body of a coroutine. create copies the repository and address into a new
 * instance bound to the given continuation. invoke builds that instance and runs its invokeSuspend
 * at once. invokeSuspend does the write and returns Unit without ever suspending.
 */
package app.repository;

import repository.AccountRepository;
import androidx.room.RoomDatabase;

import com.braronia.app.core.models.Address;

import app.data.dao.UserCardDao;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// Coroutine for single address insert
public final class AddressInsertAction extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Source of userDao, whose database and insertAddressAdapter carry out the write.
     */
    public final AccountRepository repository;
    public final Address address;

    public AddressInsertAction(AccountRepository repository, Address address, Continuation continuation) {
        // Arity 2 matches the scope and continuation pair that invoke receives.
        super(2, continuation);
        this.repository = repository;
        this.address = address;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AddressInsertAction(repository, address, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AddressInsertAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the value passed in is a failed Result, so an earlier failure surfaces
        // before any write.
        ResultKt.throwOnFailure(result);
        UserCardDao dao = repository.userDao;
        RoomDatabase database = dao.database;
        // Throws if this thread is already inside a coroutine-based transaction, where a blocking
        // transaction would conflict.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            dao.insertAddressAdapter.insert(address);
            // Without this mark endTransaction rolls the insert back; if insert throws, the mark
            // is skipped and the write is undone.
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
