/*
 * Keeps the state of a suspended executeWithRetry call on AccountRepository, with fields for a
 * Call, a Response, an index and a flag. On resume, the incoming value goes into result2, not
 * result, and the top bit of state is set. It then calls executeWithRetry with null, 0, false and
 * itself.
 */
package app.repository;

import repository.AccountRepository;
import retrofit2.Call;
import retrofit2.Response;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationSyncContinuation extends ContinuationImpl {
    public Object result;
    public boolean flag;
    public Call reader;
    public Response cursor;
    public int index;
    public int state;
    public Object result2;
    public final AccountRepository vm;

    public LocationSyncContinuation(AccountRepository vm, Continuation continuation) {
        super(continuation);
        this.vm = vm;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result2 = data;
        this.state |= Integer.MIN_VALUE;
        return vm.executeWithRetry(null, 0, false, this);
    }
}
