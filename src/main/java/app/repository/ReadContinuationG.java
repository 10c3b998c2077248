/*
 * Keeps the state of a suspended fetchUnreadCount call on AccountRepository. On resume it stores
 * the value in result, sets the top bit of state and calls owner.fetchUnreadCount again with
 * itself.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReadContinuationG extends ContinuationImpl {
    public final AccountRepository owner;
    public Object result;
    public int state;

    public ReadContinuationG(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.fetchUnreadCount(this);
    }
}
