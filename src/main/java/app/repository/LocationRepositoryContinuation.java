/*
 * Keeps the state of a suspended applyCoupon call on CheckoutRepository. On resume it stores the
 * value in result, sets the top bit of state and calls vm.applyCoupon again with null and itself
 * as the continuation.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationRepositoryContinuation extends ContinuationImpl {
    public Object value;
    public CheckoutRepository session;
    public int state;
    public Object result;
    public final CheckoutRepository vm;

    public LocationRepositoryContinuation(CheckoutRepository repository, Continuation continuation) {
        super(continuation);
        vm = repository;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.state |= Integer.MIN_VALUE;
        return vm.applyCoupon(null, this);
    }
}
