/*
 * Resumable frame for AccountRepository.refreshFcmToken, with no slots for saved locals. Each
 * resumption stores the value it received and re-enters refreshFcmToken with this frame.
 */
package app.repository;

import repository.AccountRepository;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FcmTokenContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public FcmTokenContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit, so label reads negative when refreshFcmToken is re-entered.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshFcmToken(this);
    }
}
