/*
 * Keeps the state of a suspended fetchMenus call on AppRepository, with fields for a key, a list
 * and a first result. On resume it stores the value, sets the top bit of state and calls
 * fetchMenus again with two nulls and itself.
 */
package app.repository;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationQueryContinuation extends ContinuationImpl {
    public String key;
    public ArrayList list;
    public Object firstResult;
    public int state;
    public Object result;
    public final AppRepository service;

    public LocationQueryContinuation(AppRepository repository, Continuation continuation) {
        super(continuation);
        service = repository;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        this.state |= Integer.MIN_VALUE;
        return service.fetchMenus(null, null, this);
    }
}
