/*
 * Keeps the state of a suspended checkAccountExists call on AccountRepository. On resume it stores
 * the value in result, sets the top bit of state and calls checkAccountExists again with three
 * nulls and itself.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuationE extends ContinuationImpl {
    public AccountRepository repository;
    public int state;
    public final AccountRepository owner;
    public Object result;

    public ReadContinuationE(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.checkAccountExists(null, null, null, this);
    }
}
