/*
 * Keeps the state of a suspended logout call on AccountRepository, with a LogoutReason field. On
 * resume it stores the value in result, sets the top bit of state and calls owner.logout again
 * with null and itself.
 */
package app.repository;

import repository.AccountRepository;
import settings.LogoutReason;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserRepositoryStatic extends ContinuationImpl {
    public final AccountRepository owner;
    public Object result;
    public int state;
    public LogoutReason target;

    public UserRepositoryStatic(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.logout(null, this);
    }
}
