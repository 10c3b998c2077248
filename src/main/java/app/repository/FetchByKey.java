/*
 * Runs a user lookup by key as a coroutine body. create copies the repository and key into a new
 * instance bound to the given continuation, and invoke builds that instance and starts it with
 * Unit. invokeSuspend then calls userDao.findByKey directly and returns its result, with no
 * suspension point in between.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class FetchByKey extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository accountRepository;

    public final String $key;

    public FetchByKey(AccountRepository accountRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.accountRepository = accountRepository;
        this.$key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FetchByKey(this.accountRepository, this.$key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FetchByKey) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure. On success obj is Unit and is
        // otherwise ignored.
        kotlin.ResultKt.throwOnFailure(obj);
        return this.accountRepository.userDao.findByKey(this.$key);
    }
}
