/*
 * Holds the suspended state of AccountRepository.syncAddresses. When the coroutine resumes,
 * invokeSuspend stores the delivered value in result and re-enters syncAddresses with this frame,
 * which reads label to resume at the right point. The addressesResponse and repository fields are
 * slots that method can use between steps.
 */
package app.repository;

import repository.AccountRepository;
import com.braronia.app.core.data.serverData.AddressesResponse;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationC extends ContinuationImpl {
    public AddressesResponse addressesResponse;
    public AccountRepository repository;
    public Object result;

    public final AccountRepository accountRepository;
    public int label;

    public ContinuationC(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.syncAddresses(this);
    }
}
