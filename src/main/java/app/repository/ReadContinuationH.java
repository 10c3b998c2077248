/*
 * Keeps the state of a suspended updateLoyaltyPoints call on AccountRepository. On resume it
 * stores the value in result, sets the top bit of state and calls updateLoyaltyPoints again with
 * null, 0 and itself.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuationH extends ContinuationImpl {
    public Object result;
    public final AccountRepository owner;
    public int state;
    public AccountRepository repository;

    public ReadContinuationH(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.updateLoyaltyPoints(null, 0, this);
    }
}
