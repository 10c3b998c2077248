/*
 * Resumable frame for AccountRepository.getUserCode, holding only the resumed value and the step
 * label. Resuming stores the value and calls getUserCode again with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessStepContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public ProcessStepContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags re-entry in the top bit while keeping the step number in the bits below it.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getUserCode(this);
    }
}
