/*
 * Deactivates the location matching the given Location's uuid through the static LocationMenuDao
 * helper, then returns Unit. create and invoke copy the fields into a new instance and run
 * invokeSuspend directly. invokeSuspend makes that one DAO call without opening its own
 * transaction and without suspending.
 */
package app.repository;

import com.braronia.app.core.models.Location;

import app.data.dao.LocationMenuDao;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LocationUuidSave extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository service;
    public final Location location;

    public LocationUuidSave(AppRepository repository, Location stop, Continuation continuation) {
        super(2, continuation);
        this.service = repository;
        this.location = stop;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LocationUuidSave(service, location, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LocationUuidSave) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // Only the location's uuid is read; none of its other fields are used here.
        LocationMenuDao.deactivateLocation(service.storeDao, location.getUuid());
        return Unit.INSTANCE;
    }
}
