/*
 * Looks up an entry by its uuid key in the OrderRepository's account state holder and returns
 * whatever findByUuid gives back as the coroutine's result. create binds a copy of the repository
 * and key to a new continuation. invoke runs that copy's invokeSuspend straight away, and it
 * completes in the same call without suspending.
 */
package app.repository;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class CacheLookupAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final OrderRepository store;
    public final String key;

    public CacheLookupAction(OrderRepository repository, String key, Continuation continuation) {
        super(2, continuation);
        this.store = repository;
        this.key = key;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new CacheLookupAction(store, key, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((CacheLookupAction) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The lookup result is returned as it is, with no check or conversion.
        return this.store.getAccountStateHolder().findByUuid(key);
    }
}
