/*
 * Resumable frame for AccountRepository.sendVerificationCode, with a repository slot. Each
 * resumption stores the value and calls sendVerificationCode again with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VerificationCodeContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public VerificationCodeContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null, so on resumption sendVerificationCode has to rely on this
        // frame rather than that parameter.
        return this.this$0.sendVerificationCode(null, this);
    }
}
