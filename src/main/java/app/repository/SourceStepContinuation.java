/*
 * Resumable frame for AccountRepository.uploadFile, with slots for the repository and a
 * TokenizeCardRequest. Each resumption stores the value and calls uploadFile again with this
 * frame.
 */
package app.repository;

import repository.AccountRepository;
import payment.TokenizeCardRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SourceStepContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public TokenizeCardRequest L$1;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public SourceStepContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // All three leading arguments are null, so the resumed call relies on the frame for its
        // data.
        return this.this$0.uploadFile(null, null, null, this);
    }
}
