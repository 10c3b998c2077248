/*
 * Keeps the state of a suspended saveUser call on AccountRepository, with fields for a repository
 * and a User. On resume it stores the value, sets the top bit of state and calls vm.saveUser again
 * with null and itself.
 */
package app.repository;

import repository.AccountRepository;
import com.braronia.app.core.models.User;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UserSaveContinuation extends ContinuationImpl {
    public AccountRepository repository;
    public User user;
    public int state;
    public Object result;
    public final AccountRepository vm;

    public UserSaveContinuation(AccountRepository viewModel, Continuation continuation) {
        super(continuation);
        vm = viewModel;
    }

    @Override
    public final Object invokeSuspend(Object data) {
        result = data;
        state |= Integer.MIN_VALUE;
        return vm.saveUser(null, this);
    }
}
