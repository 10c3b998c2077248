/*
 * Keeps the state of a suspended registerUser call on AccountRepository, with fields for a User
 * and a repository. On resume it stores the value in result, sets the top bit of state and calls
 * owner.registerUser again with null and itself.
 */
package app.repository;

import repository.AccountRepository;
import com.braronia.app.core.models.User;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserDeleteContinuation extends ContinuationImpl {
    public User user;
    public final AccountRepository owner;
    public int state;
    public AccountRepository repository;
    public Object result;

    public UserDeleteContinuation(AccountRepository repository, Continuation continuation) {
        super(continuation);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        state |= Integer.MIN_VALUE;
        return owner.registerUser(null, this);
    }
}
