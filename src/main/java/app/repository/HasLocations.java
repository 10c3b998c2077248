package app.repository;

import S3.Continuation;
import U3.SuspendLambda;
import a4.Function2;
import k4.CoroutineScope;
import O3.Unit;
import T3.CoroutineSingletons;

/**
 * Reports whether at least one location is stored.
 */
public final class HasLocations extends SuspendLambda implements Function2 {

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
        X1.f_2.B0(obj);
        // size above zero is true; an empty table gives false.
        return Boolean.valueOf(this.appRepository.storeDao.size() > 0);
    }
}
