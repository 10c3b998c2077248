/*
 * Resumable frame for AppRepository.fetchMenuItems, with slots for the repository and a
 * ServiceConfig. Each resumption stores the value and calls fetchMenuItems again with this frame.
 */
package app.repository;

import app.models.ServiceConfig;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LocalRequestStepContinuation extends ContinuationImpl {
    public AppRepository L$0;
    public ServiceConfig L$1;
    public Object result;
    public int label;
    public final AppRepository this$0;

    public LocalRequestStepContinuation(AppRepository appRepository, Continuation continuation) {
        super(continuation);
        this.this$0 = appRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // fetchMenuItems takes no other argument, so this frame is the only thing passed on
        // re-entry.
        return this.this$0.fetchMenuItems(this);
    }
}
