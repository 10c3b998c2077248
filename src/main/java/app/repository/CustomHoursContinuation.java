/*
 * Resumable frame for AppRepository.fetchCustomHours. Each resumption stores the delivered value
 * in result and calls fetchCustomHours again with this frame.
 */
package app.repository;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CustomHoursContinuation extends ContinuationImpl {
    public AppRepository L$0;
    public Object result;
    public int label;
    public final AppRepository this$0;

    public CustomHoursContinuation(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The set top bit makes label negative, which tells a resumed call apart from a first
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchCustomHours(this);
    }
}
