/*
 * Suspended state for AccountRepository.submitAppReview. invokeSuspend keeps the resumed value in
 * result and calls submitAppReview again with null for its first argument and this frame. The
 * label field tells that method where to continue, and repository is a public slot it may use.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationC0 extends ContinuationImpl {
    public Object result;
    public AccountRepository repository;

    public final AccountRepository accountRepository;
    public int label;

    public ContinuationC0(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.submitAppReview(null, this);
    }
}
