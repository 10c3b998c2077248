/*
 * Suspended state for AccountRepository.checkPhone. On resume, invokeSuspend records the value in
 * result and calls checkPhone again with a null first argument and this frame. The key and
 * repository fields are public slots that method can read and write between resumes.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationB0 extends ContinuationImpl {
    public String key;
    public AccountRepository repository;
    public Object result;

    public final AccountRepository accountRepository;
    public int label;

    public ContinuationB0(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.checkPhone(null, this);
    }
}
