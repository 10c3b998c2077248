/*
 * Keeps the state of a suspended validateDelivery call on CheckoutRepository, with fields for a
 * session and two LocationItem values. On resume it stores the incoming value, sets the top bit of
 * state and calls owner.validateDelivery again with null and itself.
 */
package app.repository;

import models.LocationItem;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationPairContinuation extends ContinuationImpl {
    public CheckoutRepository session;
    public LocationItem first;
    public LocationItem second;
    public int state;
    public Object result;
    public final CheckoutRepository owner;

    public LocationPairContinuation(CheckoutRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.state |= Integer.MIN_VALUE;
        return owner.validateDelivery(null, this);
    }
}
