/*
 * Suspend block that stores one CardEntity through the card insert adapter of AccountRepository's
 * userDao inside one Room transaction, and returns Unit. Nothing in it suspends, so invoke runs
 * the write to its end before returning.
 */
package app.repository;

import repository.AccountRepository;
import app.data.dao.UserCardDao;
import cards.CardEntity;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class SaveItemAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository this$0;
    /**
     * Card to insert, captured once and copied into every instance that create makes.
     */
    public final CardEntity $item;

    public SaveItemAction(AccountRepository accountRepository, CardEntity cardEntity, Continuation continuation) {
        super(2, continuation);
        this.this$0 = accountRepository;
        this.$item = cardEntity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveItemAction(this.this$0, this.$item, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        SaveItemAction saveItemAction = (SaveItemAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        saveItemAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // Reads the DAO and the captured card into locals before the transaction opens.
        UserCardDao userDao = this.this$0.userDao;
        CardEntity item = this.$item;
        androidx.room.RoomDatabase database = userDao.database;
        // runs the adapter call inside a database transaction
        database.assertNotSuspendingTransaction();
        // Begun before the try. If beginning fails there is nothing to end, so the finally block
        // is never entered.
        database.beginTransaction();
        try {
            userDao.insertCardAdapter.insert(item);
            // Marks the transaction for commit only after the insert succeeded. An exception from
            // insert skips this line, and the transaction is rolled back.
            database.setTransactionSuccessful();
        } finally {
            // Always ends the transaction, whether the insert succeeded or threw.
            database.endTransaction();
        }
        return Unit.INSTANCE;
    }
}
