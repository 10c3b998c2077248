/*
 * Resumable frame for AccountRepository.getLocationUuid. Resuming stores the value and calls
 * getLocationUuid again with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocationUuidContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public LocationUuidContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks re-entry while the other bits still hold the step to continue from. A
        // later OR with the same bit changes nothing.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getLocationUuid(this);
    }
}
