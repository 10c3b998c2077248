/*
 * Counts enabled locations through storeDao inside a coroutine body, writes the count to Logger2,
 * and returns a boxed Boolean. create and invoke copy the repository into a new instance and start
 * it with Unit.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

/**
 * Reports whether more than one location is enabled, and logs the count.
 */
public final class HasMultipleLocations extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AppRepository appRepository;

    public HasMultipleLocations(AppRepository appRepository, Continuation continuation) {
        super(2, continuation);
        this.appRepository = appRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new HasMultipleLocations(this.appRepository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((HasMultipleLocations) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        int size = this.appRepository.storeDao.countEnabledLocations();
        // The count is logged before the comparison, so it is recorded whatever the outcome.
        logging.Logger2.instance.log("Locations count " + size);
        // The test is strictly greater than one: a count of 1 gives false and a count of 2 gives
        // true.
        return Boolean.valueOf(size > 1);
    }
}
