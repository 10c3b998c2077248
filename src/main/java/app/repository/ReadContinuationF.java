/*
 * Keeps the state of a suspended hasPendingOrders call on AccountRepository. On resume it stores
 * the value in result, sets the top bit of state and calls owner.hasPendingOrders again with
 * itself.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuationF extends ContinuationImpl {
    public final AccountRepository owner;
    public Object result;
    public int state;

    public ReadContinuationF(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.hasPendingOrders(this);
    }
}
