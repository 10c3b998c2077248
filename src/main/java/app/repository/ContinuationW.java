/*
 * Suspended state for AccountRepository.getLocationCards. invokeSuspend keeps the resumed value in
 * result and calls getLocationCards again with this frame so it continues at the step named by
 * label. The list and repository fields are public slots that method can fill in and read back
 * between resumes.
 */
package app.repository;

import repository.AccountRepository;
import java.util.ArrayList;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationW extends ContinuationImpl {
    public ArrayList list;
    public AccountRepository repository;
    public Object result;

    public final AccountRepository accountRepository;
    public int label;

    public ContinuationW(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.getLocationCards(this);
    }
}
