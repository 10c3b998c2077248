/*
 * Holds the suspended state of AccountRepository.getPendingCount. invokeSuspend saves the resumed
 * value in result and re-enters getPendingCount with this frame, which uses label to pick its
 * step. The count and repository fields are public slots that method can fill in and read back.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationB extends ContinuationImpl {
    public int count;
    public AccountRepository repository;
    public Object result;

    public final AccountRepository accountRepository;
    public int label;

    public ContinuationB(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.getPendingCount(this);
    }
}
