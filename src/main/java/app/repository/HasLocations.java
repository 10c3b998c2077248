/*
 * Reports whether any enabled location exists, computed in a coroutine body. create and invoke
 * copy the repository into a fresh instance for the given continuation and start it with Unit.
 * invokeSuspend asks storeDao for a count and boxes the comparison as a Boolean.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

public final class HasLocations extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppRepository appRepository;

    public HasLocations(AppRepository appRepository, Continuation continuation) {
        super(2, continuation);
        this.appRepository = appRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HasLocations(this.appRepository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HasLocations) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // The result is true when countEnabledLocations returns 1 or more. A count of 0, as with
        // an empty table, gives false.
        return Boolean.valueOf(this.appRepository.storeDao.countEnabledLocations() > 0);
    }
}
