/*
 * Resumable frame for AccountRepository.fetchCardsForMerchant, with slots for the repository and a
 * Parcelable. Each resumption stores the value and calls fetchCardsForMerchant again with this
 * frame.
 */
package app.repository;

import repository.AccountRepository;
import android.os.Parcelable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ParcelStepContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public Parcelable L$1;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public ParcelStepContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the top bit makes label negative on re-entry, while the low bits still name the
        // step.
        this.label |= Integer.MIN_VALUE;
        // All three leading arguments are null, so resumption relies on the frame, not the
        // parameters.
        return this.this$0.fetchCardsForMerchant(null, null, null, this);
    }
}
