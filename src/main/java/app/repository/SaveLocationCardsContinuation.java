/*
 * Resumable frame for AccountRepository.saveLocationCards, with slots for a LocationCards value, a
 * list, a card, two iterators and a Serializable. Each resumption stores the value and calls
 * saveLocationCards again with this frame, so the method can continue from the step held in label.
 */
package app.repository;

import repository.AccountRepository;
import cards.CardEntity;
import com.braronia.app.core.models.LocationCards;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveLocationCardsContinuation extends ContinuationImpl {
    public AccountRepository L$0;
    public LocationCards L$1;
    public ArrayList L$2;
    public CardEntity L$3;
    /**
     * One of two iterator slots that let an iteration outlive a suspension.
     */
    public Iterator L$4;
    public Serializable L$5;
    public Iterator L$6;
    public Object result;
    public int label;
    public final AccountRepository this$0;

    public SaveLocationCardsContinuation(AccountRepository accountRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = accountRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The first argument is null, so the resumed call works from this frame.
        return this.this$0.saveLocationCards(null, this);
    }
}
