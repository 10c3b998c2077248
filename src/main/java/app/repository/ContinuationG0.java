/*
 * Holds the suspended state of AccountRepository.updateUserAddresses. When resumed, invokeSuspend
 * saves the value in result and re-enters updateUserAddresses with two null arguments and this
 * frame, which reads label to continue at the right step. The apiUser and repository fields are
 * public slots that method may use.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.braronia.app.core.models.ApiUser;

public final class ContinuationG0 extends ContinuationImpl {
    public ApiUser apiUser;
    public AccountRepository repository;
    public Object result;

    public final AccountRepository accountRepository;
    public int label;

    public ContinuationG0(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.updateUserAddresses(null, null, this);
    }
}
