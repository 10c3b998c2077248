/*
 * Suspend block that looks up, through AppRepository's storeDao, the menus stored for the location
 * named in a ServiceConfig, and returns them. It runs straight through to the query without
 * suspending, and invoke passes the query's result back to the caller.
 */
package app.repository;

import app.models.ServiceConfig;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class EstimateAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AppRepository this$0;
    /**
     * Captured request. Only its location id is read, and that happens when the block runs, not
     * when it is built.
     */
    public final ServiceConfig $request;

    public EstimateAction(AppRepository appRepository, ServiceConfig serviceConfig, Continuation continuation) {
        super(2, continuation);
        this.this$0 = appRepository;
        this.$request = serviceConfig;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new EstimateAction(this.this$0, this.$request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((EstimateAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        // No suspension point exists in this body, so the query runs on whatever thread the block
        // is dispatched to.
        return this.this$0.storeDao.findMenusByLocation(this.$request.getLocationId());
    }
}
