/*
 * Keeps the state of a suspended fetchCheckoutSettings call on CheckoutRepository, with two
 * further repository fields. On resume it stores the value, sets the top bit of state and calls
 * owner.fetchCheckoutSettings again with itself.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationSwapContinuation extends ContinuationImpl {
    public final CheckoutRepository owner;
    public CheckoutRepository first;
    public CheckoutRepository second;
    public int state;
    public Object result;

    public LocationSwapContinuation(CheckoutRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.state |= Integer.MIN_VALUE;
        return owner.fetchCheckoutSettings(this);
    }
}
