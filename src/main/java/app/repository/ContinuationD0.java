/*
 * Suspended state for AccountRepository.loadMerchantSettings. invokeSuspend records the resumed
 * value in result and calls loadMerchantSettings again with null and this frame, so the method
 * continues at the step named by label. The entity, previousEntity and repository fields are
 * public UserNotification and repository slots that the method may read and write.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.models.UserNotification;

public final class ContinuationD0 extends ContinuationImpl {
    public UserNotification entity;
    public UserNotification previousEntity;
    public Object result;
    public AccountRepository repository;

    public final AccountRepository accountRepository;
    public int label;

    public ContinuationD0(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.accountRepository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks this frame as resumed for the state machine
        this.label |= Integer.MIN_VALUE;
        return this.accountRepository.loadMerchantSettings(null, this);
    }
}
