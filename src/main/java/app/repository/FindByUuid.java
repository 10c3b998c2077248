/*
 * Looks up a user by uuid inside a coroutine. invoke casts its two arguments to a scope and a
 * continuation, and create makes a new instance carrying the same repository and key.
 * invokeSuspend returns userDao.getUserByUuid's result with no suspension point, so the lambda
 * finishes in a single resume.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * Reads the user with the given uuid from the user DAO (fetchByKey) and returns it unchanged; nothing here
 * checks the key or wraps errors.
 */
public final class FindByUuid extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository accountRepository;

    /**
     * The uuid captured at construction. create passes it to each new instance, so every run
     * queries the same value.
     */
    public final String $key;

    public FindByUuid(AccountRepository accountRepository, String str, Continuation continuation) {
        super(2, continuation);
        this.accountRepository = accountRepository;
        this.$key = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FindByUuid(this.accountRepository, this.$key, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FindByUuid) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        return this.accountRepository.userDao.getUserByUuid(this.$key);
    }
}
