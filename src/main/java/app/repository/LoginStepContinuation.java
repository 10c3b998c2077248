/*
 * Resumable frame for AccountRepository.checkDeliveryZone, with slots for a DeliveryRequest, a
 * string and a boolean. Each resumption stores the value and calls checkDeliveryZone again with
 * this frame.
 */
package app.repository;

import repository.AccountRepository;
import models.DeliveryRequest;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoginStepContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public DeliveryRequest L$1;
    public String L$2;
    /**
     * Boolean slot. As a primitive field, it keeps a flag without boxing.
     */
    public boolean Z$0;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public LoginStepContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The placeholder arguments are null and false, so the resumed call has to rely on this
        // frame for the real ones.
        return this.this$0.checkDeliveryZone(null, null, false, null, this);
    }
}
