/*
 * Suspended state for AccountRepository.signUp. invokeSuspend stores the resumed value in result
 * and calls signUp again with null for each of its seven leading arguments and with this frame
 * last. That method reads label to pick its step and may use value.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationF0 extends ContinuationImpl {
    public Object result;

    public final AccountRepository accountRepository;
    public int label;
    public Object value;

    public ContinuationF0(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.signUp(null, null, null, null, null, null, null, this);
    }
}
