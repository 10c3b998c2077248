package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchStepContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public FetchStepContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit marks a re-entry, so postUserStatus reuses this frame. label keeps the
        // resume point in the low bits.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.postUserStatus(this);
    }
}
