/*
 * Reads from storeDao the menus for the location id in the given ServiceConfig and returns them as
 * the coroutine's result. create binds the repository and config to a new continuation, and invoke
 * runs that copy's invokeSuspend directly. No transaction is opened and nothing suspends, so the
 * result comes back in the same call.
 */
package app.repository;

import app.models.ServiceConfig;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class LocationLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository service;
    public final ServiceConfig source;

    public LocationLoader(AppRepository service, ServiceConfig source, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.source = source;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LocationLoader(service, source, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LocationLoader) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons target = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        // The config's location id is the only input to the query.
        return service.storeDao.findMenusByLocation(source.getLocationId());
    }
}
