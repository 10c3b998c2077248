/*
 * Resumable frame for AccountRepository.requestPasswordReset. Resuming records the value and
 * re-enters requestPasswordReset with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PasswordResetContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public PasswordResetContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both leading arguments are null placeholders, so on re-entry requestPasswordReset cannot
        // read them from its parameters.
        return this.this$0.requestPasswordReset(null, null, this);
    }
}
