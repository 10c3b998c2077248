/*
 * Holds the suspended state of AccountRepository.getUnusedDiscountedItems. On resume,
 * invokeSuspend stores the incoming value in result and re-enters getUnusedDiscountedItems with
 * this same frame. That method uses label, whose sign bit is set just before the call, to continue
 * where it stopped.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationS extends ContinuationImpl {
    public Object result;
    public int label;

    public final AccountRepository accountRepository;

    public ContinuationS(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.getUnusedDiscountedItems(this);
    }
}
