/*
 * Keeps the state of a suspended getApiToken call on AccountRepository. On resume it stores the
 * value in result, sets the top bit of state and calls owner.getApiToken again with itself.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuationD extends ContinuationImpl {
    public final AccountRepository owner;
    public Object result;
    public int state;

    public ReadContinuationD(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.getApiToken(this);
    }
}
