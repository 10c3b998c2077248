/*
 * Continuation for AccountRepository.updateFcmToken. When resumed, invokeSuspend stores the
 * incoming result, sets the top bit of label, and re-enters updateFcmToken with a null first
 * argument and this continuation object.
 */
package app.repository;

import repository.AccountRepository;

public final class SaveContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public int label;
    public Object result;
    public final AccountRepository repository;
    public AccountRepository savedRepository;
    public String savedKey;

    public SaveContinuation(AccountRepository accountRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.repository.updateFcmToken(null, this);
    }
}
