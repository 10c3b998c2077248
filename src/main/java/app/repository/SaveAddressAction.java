/*
 * Suspend block that writes one Address through the insert adapter of AccountRepository's userDao
 * inside a single Room transaction, then completes with Unit. It never suspends, so the whole
 * write runs on whatever thread calls invokeSuspend.
 */
package app.repository;

import repository.AccountRepository;
import app.data.dao.UserCardDao;
import com.braronia.app.core.models.Address;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveAddressAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository this$0;
    /**
     * The address to store. It is captured at construction and copied by create.
     */
    public final Address $address;

    public SaveAddressAction(AccountRepository accountRepository, Address address, Continuation continuation) {
        super(2, continuation);
        this.this$0 = accountRepository;
        this.$address = address;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveAddressAction(this.this$0, this.$address, continuation);
    }

    /**
     * Always returns Unit. An exception from the write still propagates out of invokeSuspend
     * before this point.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveAddressAction saveAddressAction = (SaveAddressAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveAddressAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        UserCardDao userDao = this.this$0.userDao;
        Address address = this.$address;
        androidx.room.RoomDatabase database = userDao.database;
        // runs the adapter call inside a database transaction
        database.assertNotSuspendingTransaction();
        // Opened outside the try, so if beginTransaction throws, endTransaction is not called for
        // a transaction that never started.
        database.beginTransaction();
        try {
            userDao.insertAddressAdapter.insert(address);
            // Reached only when insert returns normally. If insert throws, endTransaction runs
            // without this mark and the insert is rolled back.
            database.setTransactionSuccessful();
        } finally {
            // Runs on success and failure alike, and commits only when the success mark was set.
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
