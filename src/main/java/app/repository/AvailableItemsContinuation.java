/*
 * Resumable frame for AppRepository.fetchAvailableItems. Whenever it is resumed, it calls that
 * method again with itself as the continuation.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AvailableItemsContinuation extends ContinuationImpl {
    public AppRepository L$0;
    /**
     * Slot typed as a Retrofit response, so a received response can be held in the frame across a
     * suspension.
     */
    public retrofit2.Response L$1;
    public Object result;
    public int label;
    public final AppRepository this$0;

    public AvailableItemsContinuation(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The OR sets only the top bit, so the lower bits, which identify the resume point, stay
        // as they were.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchAvailableItems(this);
    }
}
