package app.repository;

import S3.Continuation;
import U3.SuspendLambda;
import T3.CoroutineSingletons;
import a4.Function2;
import k4.CoroutineScope;
import O3.Unit;

/**
 * Returns every stored location from storeDao; the whole body runs without suspending, so the
 * coroutine completes on its first resume.
 */
public final class LocationsAll extends SuspendLambda implements Function2 {

    public final AppRepository appRepository;

    public LocationsAll(AppRepository appRepository, Continuation continuation) {
        super(2, continuation);
        this.appRepository = appRepository;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LocationsAll(this.appRepository, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((LocationsAll) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        X1.f_2.B0(obj);
        // Whatever storeDao.all returns is passed straight to the caller, without copying or
        // filtering.
        return this.appRepository.storeDao.all();
    }
}
