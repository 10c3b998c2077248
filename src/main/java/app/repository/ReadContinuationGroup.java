/*
 * Keeps the state of a suspended resetPassword call on AccountRepository, with a spare repository
 * field. On resume it stores the value, sets the top bit of state and calls resetPassword again
 * with two nulls and itself.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuationGroup extends ContinuationImpl {
    public AccountRepository repository;
    public Object result;
    public int state;
    public final AccountRepository owner;

    public ReadContinuationGroup(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        this.result = data;
        state |= Integer.MIN_VALUE;
        return owner.resetPassword(null, null, this);
    }
}
