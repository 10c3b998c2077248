package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import app.data.dao.ActionCallbackWrapper;
import app.models.UserNotification;
import x0.RoomDatabase;

/**
 * Writes one UserNotification through cardDao inside a database transaction, so the insert either
 * commits fully or not at all.
 */
public final class SaveLocationTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository accountRepository;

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
        ActionCallbackWrapper cardDao = this.accountRepository.cardDao;
        UserNotification entity = this.$entity;
        ((RoomDatabase) cardDao.db).b();
        ((RoomDatabase) cardDao.db).c();
        try {
            ((x0.f_2) cardDao.adapter).u(entity);
            ((RoomDatabase) cardDao.db).n();
        } finally {
            ((RoomDatabase) cardDao.db).k();
        }
        return Unit.INSTANCE;
    }
}
