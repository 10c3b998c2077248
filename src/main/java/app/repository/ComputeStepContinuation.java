/*
 * Resumable frame for AccountRepository.refreshUserProfile. On resumption it records the value it
 * was given and calls refreshUserProfile again with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComputeStepContinuation extends ContinuationImpl {
    /**
     * Untyped slot that can keep one value alive across a suspension of refreshUserProfile.
     */
    public Object L$0;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public ComputeStepContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Stores result before the call, so the value is already in the frame by the time
        // refreshUserProfile resumes.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshUserProfile(this);
    }
}
