/*
 * A two-argument suspend lambda bound to an AppRepository. invoke casts its arguments to a scope
 * and a continuation, create makes a fresh copy for that continuation, and invokeSuspend passes
 * back the value of storeDao.findCurrentLocation.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlin.Unit;

/**
 * Returns the current location from storeDao; the whole body runs without suspending, so the
 * coroutine completes on its first resume.
 */
public final class LocationsAll extends SuspendLambda implements Function2<Object, Object, Object> {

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
        // A failed resume rethrows here, before any database access takes place.
        kotlin.ResultKt.throwOnFailure(obj);
        // The DAO's return value goes back unchanged, with no cast, check or mapping.
        return this.appRepository.storeDao.findCurrentLocation();
    }
}
