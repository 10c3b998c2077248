/*
 * Keeps the state of a suspended fetchLocations call on AppRepository, with fields for a list, an
 * iterator and one item. On resume, invokeSuspend stores the incoming value, sets the top bit of
 * state and calls service.fetchLocations again with null and itself.
 */
package app.repository;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationListContinuation extends ContinuationImpl {
    public AppRepository source;
    public ArrayList items;
    public Iterator iterator;
    public Object item;
    public int state;
    public Object result;
    public final AppRepository service;

    public LocationListContinuation(AppRepository repository, Continuation continuation) {
        super(continuation);
        service = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return service.fetchLocations(null, this);
    }
}
