/*
 * Keeps the state of a suspended getAppStatus call on AccountRepository, with a spare repository
 * field. On resume it stores the value, sets the top bit of state and calls owner.getAppStatus
 * again with itself.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuationDb extends ContinuationImpl {
    public final AccountRepository owner;
    public int state;
    public AccountRepository repository;
    public Object result;

    public ReadContinuationDb(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.getAppStatus(this);
    }
}
