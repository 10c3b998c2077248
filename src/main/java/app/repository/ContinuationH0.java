/*
 * Suspended state for AccountRepository.isUserLoggedIn, made up only of result and label.
 * invokeSuspend keeps the resumed value in result and calls isUserLoggedIn again with this frame,
 * so the method resumes from the point that label records.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationH0 extends ContinuationImpl {
    public Object result;

    public final AccountRepository accountRepository;
    public int label;

    public ContinuationH0(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.isUserLoggedIn(this);
    }
}
