/*
 * Inserts one UserNotification through the notification DAO inside a coroutine body, wrapping the
 * insert in a Room transaction. The transaction is begun, the adapter inserts the entity, and
 * success is marked. endTransaction in finally commits only when success was marked, so an
 * exception from the insert rolls the change back.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.data.dao.NotificationDao;
import app.models.UserNotification;
import androidx.room.RoomDatabase;

public final class SaveLocationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository accountRepository;

    /**
     * The notification to store. It is captured at construction and copied by create into each new
     * instance.
     */
    public final UserNotification $entity;

    public SaveLocationTask(AccountRepository accountRepository, UserNotification userNotification, Continuation continuation) {
        super(2, continuation);
        this.accountRepository = accountRepository;
        this.$entity = userNotification;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SaveLocationTask(this.accountRepository, this.$entity, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SaveLocationTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        NotificationDao cardDao = this.accountRepository.cardDao;
        UserNotification entity = this.$entity;
        ((RoomDatabase) cardDao.database).assertNotSuspendingTransaction();
        ((RoomDatabase) cardDao.database).beginTransaction();
        try {
            cardDao.adapter.insert(entity);
            ((RoomDatabase) cardDao.database).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) cardDao.database).endTransaction();
        }
        // Returns Unit, so callers get no row id or count back from the insert.
        return Unit.INSTANCE;
    }
}
