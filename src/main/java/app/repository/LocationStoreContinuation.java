/*
 * Keeps the state of a suspended getLastOrder call on OrderRepository, with fields for a
 * repository and a Location. On resume it stores the value, sets the top bit of state and calls
 * owner.getLastOrder, passing only itself.
 */
package app.repository;

import com.braronia.app.core.models.Location;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationStoreContinuation extends ContinuationImpl {
    public OrderRepository repository;
    public final OrderRepository owner;
    public Location location;
    public int state;
    public Object result;

    public LocationStoreContinuation(OrderRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.state |= Integer.MIN_VALUE;
        return owner.getLastOrder(this);
    }
}
