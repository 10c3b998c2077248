/*
 * Keeps the state of a suspended loginWithCredentials call on AccountRepository, with a value
 * field. On resume it stores the value, sets the top bit of state and calls loginWithCredentials
 * again with two nulls and itself.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuationK extends ContinuationImpl {
    public final AccountRepository owner;
    public Object value;
    public int state;
    public Object result;

    public ReadContinuationK(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.loginWithCredentials(null, null, this);
    }
}
