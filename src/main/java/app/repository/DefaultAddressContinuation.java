/*
 * Resumable frame for AccountRepository.getDefaultAddress2, holding only the resumed value and the
 * step label, with no saved locals. Resuming stores the value and calls getDefaultAddress2 again
 * with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DefaultAddressContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public DefaultAddressContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Only the top bit changes here; the step number in the low bits is left intact.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getDefaultAddress2(this);
    }
}
