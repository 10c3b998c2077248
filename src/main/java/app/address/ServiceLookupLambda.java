/*
 * Coroutine body that looks up an entry by service name in the AreaGeometry taken from the view
 * model's service locator. create binds a new copy to a completion continuation, invoke builds
 * that copy and runs it at once with Unit, and invokeSuspend does the lookup in one step without
 * suspending.
 */
package app.address;

import geometry.AreaGeometry;

public final class ServiceLookupLambda extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final AddressViewModel repository;
    public final String serviceName;

    public ServiceLookupLambda(final AddressViewModel repository, final String serviceName, final kotlin.coroutines.Continuation completion) {
        super(2, completion);
        this.repository = repository;
        this.serviceName = serviceName;
    }

    @Override
    public final kotlin.coroutines.Continuation create(final Object value, final kotlin.coroutines.Continuation completion) {
        return new ServiceLookupLambda(repository, serviceName, completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        // The scope argument is passed to create, which ignores it, so only the completion decides
        // where the result is delivered.
        return ((ServiceLookupLambda) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final kotlin.coroutines.intrinsics.CoroutineSingletons coroutine_SUSPENDED = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the value resumed with is a failed Result, its exception is rethrown here before any
        // lookup is made.
        kotlin.ResultKt.throwOnFailure(o);
        return ((AreaGeometry) AreaGeometry.Companion.get(repository.serviceLocator)).find(serviceName);
    }
}
