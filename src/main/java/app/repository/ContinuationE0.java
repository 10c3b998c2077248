/*
 * Holds the suspended state of AccountRepository.markPhoneVerified. On resume, invokeSuspend keeps
 * the incoming value in result and re-enters markPhoneVerified with a null first argument and this
 * frame, which reads label to pick its step. The value and repository fields are public slots for
 * that method.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationE0 extends ContinuationImpl {
    public Object result;
    public AccountRepository repository;

    public final AccountRepository accountRepository;
    public int label;
    public Object value;

    public ContinuationE0(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.markPhoneVerified(null, this);
    }
}
