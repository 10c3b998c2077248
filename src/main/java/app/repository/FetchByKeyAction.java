/*
 * Card lookup by key through AccountRepository's userDao, usable two ways: as a suspend block
 * through create, invoke and invokeSuspend, or as a plain call through run. Both paths issue the
 * same getCardById query with the captured key and return its result.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FetchByKeyAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository this$0;
    /**
     * Card key fixed at construction. Every copy made by create carries the same key.
     */
    public final String $key;

    public FetchByKeyAction(AccountRepository accountRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.this$0 = accountRepository;
        this.$key = str;
    }

    /** The lookup run as a plain call (RestoreLastCardJob runs it on IO). */
    public FetchByKeyAction(AccountRepository accountRepository, String str) {
        // Builds the instance with no completion continuation, which run does not need.
        this(accountRepository, str, null);
    }

    /**
     * Runs the query directly on the calling thread, skipping throwOnFailure and the coroutine
     * machinery.
     */
    public final cards.CardEntity run() {
        return this.this$0.userDao.getCardById(this.$key);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchByKeyAction(this.this$0, this.$key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchByKeyAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows a failed resume value before the lookup, a check that run never makes.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.this$0.userDao.getCardById(this.$key);
    }
}
