package app.address;

import geometry.AreaGeometry;

/**
 * Two-argument coroutine body that looks up serviceName in the AreaGeometry taken from the view
 * model's service locator.
 */
public final class ServiceLookupLambda extends U3.h_2 implements a4.p_2 {
    public final AddressViewModel repository;
    public final String serviceName;

    public ServiceLookupLambda(final AddressViewModel repository, final String serviceName, final S3.f_2 completion) {
        super(2, completion);
        this.repository = repository;
        this.serviceName = serviceName;
    }

    @Override
    public final S3.f_2 create(final Object value, final S3.f_2 completion) {
        // A fresh instance is made per invocation so that each run has its own continuation.
        return new ServiceLookupLambda(repository, serviceName, completion);
    }

    @Override
    public final Object invoke(final Object scope, final Object completion) {
        return ((ServiceLookupLambda) create(scope, (S3.f_2) completion)).invokeSuspend(O3.n_2.a);
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        final T3.a coroutine_SUSPENDED = T3.a.COROUTINE_SUSPENDED;
        // Rethrows if the incoming result carries a failure, before any lookup is done.
        X1.f_2.B0(o);
        return ((AreaGeometry) AreaGeometry.Companion.get(repository.serviceLocator)).find(serviceName);
    }
}
