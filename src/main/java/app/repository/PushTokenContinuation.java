/*
 * Resumable frame for AccountRepository.registerPushToken, with slots for the repository and a
 * string. Each resumption stores the value and calls registerPushToken again with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PushTokenContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public String L$1;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public PushTokenContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null, so the resumed call has to rely on this frame instead of
        // that parameter.
        return this.this$0.registerPushToken(null, this);
    }
}
