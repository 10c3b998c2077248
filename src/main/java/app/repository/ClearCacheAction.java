/*
 * Suspend block that deletes the user stored under $key through AccountRepository's userDao, then
 * completes with Unit. It captures the repository and the key, and create copies both into each
 * new instance.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ClearCacheAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository this$0;
    /**
     * The key handed to deleteUser. It is fixed when the block is built and never changes.
     */
    public final String $key;

    public ClearCacheAction(AccountRepository accountRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.this$0 = accountRepository;
        this.$key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ClearCacheAction(this.this$0, this.$key, continuation);
    }

    /**
     * Always returns Unit and ignores invokeSuspend's value. That value is Unit anyway, because
     * the delete runs to completion without suspending.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        ClearCacheAction clearCacheAction = (ClearCacheAction) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        clearCacheAction.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed result before any deletion is attempted.
        kotlin.ResultKt.throwOnFailure(obj);
        this.this$0.userDao.deleteUser(this.$key);
        return Unit.INSTANCE;
    }
}
