/*
 * Resumable frame for AccountRepository.setDefaultAddress, with slots for the repository and an
 * Address. Each resumption stores the value and calls setDefaultAddress again with this frame.
 */
package app.repository;

import repository.AccountRepository;
import com.braronia.app.core.models.Address;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SetDefaultAddressContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public Address L$1;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public SetDefaultAddressContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags re-entry, and the low bits keep the step to resume from.
        this.label |= Integer.MIN_VALUE;
        // The address argument is null, so on re-entry the address must come from this frame.
        return this.this$0.setDefaultAddress(null, this);
    }
}
