/*
 * Resumable frame for AccountRepository.getLoyaltyBalance, with no slots for saved locals. Each
 * resumption stores the value and calls getLoyaltyBalance again with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoyaltyBalanceContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public LoyaltyBalanceContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags re-entry while leaving the low bits, which hold the resume point, unchanged.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getLoyaltyBalance(this);
    }
}
